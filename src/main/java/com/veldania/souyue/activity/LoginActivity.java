package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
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
import com.veldania.souyue.trade.business.MallLoginBusiness;
import com.veldania.souyue.utils.SYUserManager;

/** Sign-in with a phone number or e-mail and a password; the user is kept and the mall gets the credentials. */
public class LoginActivity extends Activity implements IHttpListener {
    private EditText name;
    private EditText password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        name = new EditText(this);
        name.setHint(R.string.trade_user_name_hint);
        password = new EditText(this);
        password.setHint(R.string.trade_password_hint);
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText(R.string.trade_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Http(LoginActivity.this).login(name.getText().toString(), password.getText().toString());
            }
        });
        form.addView(name);
        form.addView(password);
        form.addView(login);
        setContentView(form);
    }

    public void loginSuccess(User user) {
        SYUserManager.getInstance().setUser(user);
        MallLoginBusiness.getInstance().mallLoginSuccessFromLogin(user.name(), user.userName(), user.userId(),
                password.getText().toString(), "0");
        finish();
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        Toast.makeText(this, R.string.trade_login_fail, Toast.LENGTH_SHORT).show();
    }
}
