package com.veldania.souyue.activity;

import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.trade.controller.LoginMobileMallUtil;

/** Changes the nickname of the user in the "EditNickNameActivity.USER" extra; the mall gets the new name. */
public class EditNickNameActivity extends ProfileEditActivity {

    @Override
    protected User loadUser() {
        // The user comes from the intent. After a save, ProfileEditActivity keeps it as the stored
        // user.
        return (User) getIntent().getSerializableExtra("EditNickNameActivity.USER");
    }

    @Override
    protected String value() {
        return user.name();
    }

    @Override
    protected void update(Http http, String value) {
        // The nickname goes in the third argument, where SignatureActivity passes its text in the
        // fourth.
        http.updateProfile(user.token(), null, value, null, null);
    }

    @Override
    protected void store(String value) {
        user.name_$eq(value);
        // Runs after the name is set, so the mall parameters carry the new nickname.
        LoginMobileMallUtil.putAfterEditNickMallParams(user);
    }
}
