/*
 * Starts the given intent and, when the context is an Activity, replaces the default transition
 * with the left_in and left_out animations; other contexts start it without the animation.
 */
package com.veldania.souyue.trade.ui.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veldania.hyaqjy.R;

/** Starts a screen with the app's slide-in animation. */
public class IntentHelper {

    public static void startActivityWithAnim(Context context, Intent intent) {
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }
}
