/*
 * Thin static wrappers around Toast.makeText; they return the toast without showing it, so the
 * caller must call show.
 */
package com.veldania.souyue.ui;

import android.content.Context;
import android.widget.Toast;

/** The app's toasts. */
public class SouYueToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }
}
