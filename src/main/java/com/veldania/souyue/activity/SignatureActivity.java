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
import com.veldania.souyue.utils.SYUserManager;

/** Changes the signed-in user's signature on the server and in the stored user. */
public class SignatureActivity extends Activity implements IHttpListener {
    private User user;
    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        user = SYUserManager.getInstance().getUser();
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        text = new EditText(this);
        text.setText(user.signature());
        Button save = new Button(this);
        save.setText(R.string.trade_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Http(SignatureActivity.this).updateProfile(user.token(), null, null, text.getText().toString(), null);
            }
        });
        form.addView(text);
        form.addView(save);
        setContentView(form);
    }

    public void updateProfileSuccess(AjaxStatus status) {
        user.signature_$eq(text.getText().toString());
        SYUserManager.getInstance().setUser(user);
        Toast.makeText(this, R.string.edit_succ, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        Toast.makeText(this, R.string.token_error, Toast.LENGTH_SHORT).show();
    }
}
