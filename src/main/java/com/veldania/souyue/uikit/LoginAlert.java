package com.veldania.souyue.uikit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.utils.SYUserManager;

/**
 * Before an action that a signed-in user may do at once: a guest is asked to log in, or may go
 * on with the action (the listener). tag and action go to the login screen, to continue there.
 */
public class LoginAlert {
    private final Activity activity;
    private final DialogInterface.OnClickListener listener;
    private final int msgId, titleId;
    private final String tag, action;

    /**
     * Shows the default login message with no title.
     */
    public LoginAlert(Activity activity, DialogInterface.OnClickListener listener) {
        this(activity, listener, R.string.login_msg, 0);
    }

    /** titleId is a string resource, or 0 or 1 for no title. */
    public LoginAlert(Activity activity, DialogInterface.OnClickListener listener, int msgId, int titleId) {
        this(activity, listener, msgId, titleId, null, null);
    }

    public LoginAlert(Activity activity, DialogInterface.OnClickListener listener, int msgId,
            int titleId, String tag, String action) {
        this.activity = activity;
        this.listener = listener;
        this.msgId = msgId;
        this.titleId = titleId;
        this.tag = tag;
        this.action = action;
    }

    public void show() {
        // A signed-in user gets no dialog, and the listener runs at once with a null dialog.
        // Listeners must not use their dialog argument.
        if ("1".equals(SYUserManager.getInstance().getUserType())) {
            listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
            return;
        }
        // Assent goes on as a guest through the listener, cancel only closes the dialog, and login
        // opens the login screen.
        AlertDialog.Builder b = new AlertDialog.Builder(activity).setMessage(msgId)
                .setPositiveButton(R.string.alert_assent, listener)
                .setNegativeButton(R.string.alert_cancel, null)
                .setNeutralButton(R.string.login, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // tag and action are null when one of the shorter constructors was used.
                        intent.putExtra("tag", tag);
                        intent.putExtra("action", action);
                        activity.startActivity(intent);
                        // Called right after startActivity so that the slide animation applies to
                        // this transition.
                        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                });
        // 0 and 1 mean no title, so they are never used as resource ids.
        if (titleId > 1) {
            b.setTitle(titleId);
        }
        b.show();
    }
}
