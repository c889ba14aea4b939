/*
 * A template for one-field profile edits: subclasses supply the user, the current text, the
 * request to send and how to write the saved text into the user. The form is a text box prefilled
 * with value() and a save button that sends the box's text. On success the text goes into user and
 * the user into SYUserManager, a toast shows and the screen closes; a failure only shows the token
 * error toast.
 */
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

/** Edits one text of a user's profile: sent with Http.updateProfile, then kept in the stored user. */
public abstract class ProfileEditActivity extends Activity implements IHttpListener {
    protected User user;
    private EditText text;

    protected abstract User loadUser();

    /** The text as it is now. */
    protected abstract String value();

    protected abstract void update(Http http, String value);

    /** Puts the saved text into user. */
    protected abstract void store(String value);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before value(), because subclasses read user there.
        user = loadUser();
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        text = new EditText(this);
        text.setText(value());
        Button save = new Button(this);
        save.setText(R.string.trade_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update(new Http(ProfileEditActivity.this), text.getText().toString());
            }
        });
        form.addView(text);
        form.addView(save);
        setContentView(form);
    }

    public void updateProfileSuccess(AjaxStatus status) {
        // The box is read again when the reply arrives, so an edit made after tapping save is what
        // gets stored.
        store(text.getText().toString());
        SYUserManager.getInstance().setUser(user);
        Toast.makeText(this, R.string.edit_succ, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onHttpError(String methodName, AjaxStatus status) {
        Toast.makeText(this, R.string.token_error, Toast.LENGTH_SHORT).show();
    }
}
