/*
 * Edits the signed-in user's signature: the user comes from SYUserManager, and the new text is
 * sent as the fourth argument of updateProfile with the others null.
 */
package com.veldania.souyue.activity;

import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.utils.SYUserManager;

/** Changes the signed-in user's signature on the server and in the stored user. */
public class SignatureActivity extends ProfileEditActivity {

    @Override
    protected User loadUser() {
        return SYUserManager.getInstance().getUser();
    }

    @Override
    protected String value() {
        return user.signature();
    }

    @Override
    protected void update(Http http, String value) {
        http.updateProfile(user.token(), null, null, value, null);
    }

    @Override
    protected void store(String value) {
        user.signature_$eq(value);
    }
}
