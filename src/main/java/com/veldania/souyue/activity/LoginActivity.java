/*
 * Builds the sign-in form in code and sends the typed name and password through Http.login. On
 * success, loginSuccess stores the user, passes the name, user name, id and typed password to the
 * mall login, starts the screen chosen by the tag, and finishes. Any HTTP error only shows a
 * toast.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.veldania.hyaqjy.R;
import com.veldania.souyue.im.ac.MultipleActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.net.Http;
import com.veldania.souyue.net.IHttpListener;
import com.veldania.souyue.trade.activity.InquiryActivity;
import com.veldania.souyue.trade.business.MallLoginBusiness;
import com.veldania.souyue.trade.util.TradeSharedPreferences;
import com.veldania.souyue.ui.SlidingMenuView;
import com.veldania.souyue.utils.IntentUtil;
import com.veldania.souyue.utils.SYUserManager;

/**
 * Sign-in with a phone number or e-mail and a password; the user and its vsuid are kept, the mall gets the
 * credentials, and what the extra "tag" names opens (the inquiries with the extra "title", the chat, self-create).
 */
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
        // The text class combined with the password variation masks the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText(R.string.trade_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends the two fields exactly as typed, untrimmed.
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
        // The vsuid is saved under the user id written as a string.
        TradeSharedPreferences.getInstance().setVsuid(String.valueOf(user.userId()), user.vsuid());
        // The password is read from the box when the reply arrives, not when it was sent, so an
        // edit made in between changes what the mall login gets.
        MallLoginBusiness.getInstance().mallLoginSuccessFromLogin(user.name(), user.userName(), user.userId(),
                password.getText().toString(), "0");
        String tag = getIntent().getStringExtra("tag");
        // Each constant is the receiver of equals, so a missing tag (null) matches none of them
        // and the activity just finishes.
        if (SlidingMenuView.SUPDEM_TAG.equals(tag)) {
            startActivity(new Intent(this, InquiryActivity.class).putExtra("title", getIntent().getStringExtra("title")));
        } else if (SlidingMenuView.IM.equals(tag)) {
            startActivity(new Intent(this, MultipleActivity.class).putExtra("fragmentType", "chatfragment"));
        } else if (SlidingMenuView.SELFCREATE_TAG.equals(tag)) {
            IntentUtil.gotoSelfCreate(this);
        }
        // The activity finishes in every case, after any follow-up screen has been started.
        finish();
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        // Every failure shows the same toast and leaves both fields filled for another try.
        Toast.makeText(this, R.string.trade_login_fail, Toast.LENGTH_SHORT).show();
    }
}
