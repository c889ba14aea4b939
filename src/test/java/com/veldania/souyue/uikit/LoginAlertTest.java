package com.veldania.souyue.uikit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.LoginActivity;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.SYUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginAlertTest {
    private int runs;

    private void show(Activity activity) {
        new LoginAlert(activity, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                runs++;
            }
        }, R.string.share_jhq_warning, 1, "shop", "act").show();
    }

    @Test
    public void guestChoosesLoginOrGoesOnSignedInUserGoesOnAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        show(activity);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, runs);

        show(activity);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, runs);

        User user = new User();
        user.userType_$eq("1");
        SYUserManager.getInstance().setUser(user);
        Object before = ShadowAlertDialog.getLatestDialog();
        show(activity);
        assertEquals(2, runs);
        assertSame(before, ShadowAlertDialog.getLatestDialog());
    }
}
