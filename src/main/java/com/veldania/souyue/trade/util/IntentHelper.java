/*
 * Opens the login screen with the "Only_Login" flag set to true and applies the left_in and
 * left_out transition. The activity argument is both the starting point and the host of the
 * animation.
 */
package com.veldania.souyue.trade.util;

import android.app.Activity;
import android.content.Intent;

import com.veldania.hyaqjy.R;
import com.veldania.souyue.activity.LoginActivity;

public class IntentHelper {
    /** Login alone, returning to the circle screen afterwards. */
    public static void gotoLoginFromInterestSet(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("Only_Login", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }
}
