package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.trade.controller.LoginMobileMallUtil;
import com.veldania.souyue.utils.SYUserManager;

/** Changes the nickname of the user in the "EditNickNameActivity.USER" extra; the mall gets the new name. */
public class EditNickNameActivity extends Activity implements IHttpListener {
    private User user;
    private EditText nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = (User) getIntent().getSerializableExtra("EditNickNameActivity.USER");
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        nick = new EditText(this);
        nick.setText(user.name());
        Button save = new Button(this);
        save.setText(R.string.trade_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Http(EditNickNameActivity.this).updateProfile(user.token(), null, nick.getText().toString(), null, null);
            }
        });
        form.addView(nick);
        form.addView(save);
        setContentView(form);
    }

    public void updateProfileSuccess(AjaxStatus status) {
        user.name_$eq(nick.getText().toString());
        SYUserManager.getInstance().setUser(user);
        LoginMobileMallUtil.putAfterEditNickMallParams(user);
        Toast.makeText(this, R.string.edit_succ, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        Toast.makeText(this, R.string.token_error, Toast.LENGTH_SHORT).show();
    }
}
