/*
 * String.valueOf turns a null message into the text "null" before it reaches android.util.Log.
 */
package com.veldania.souyue.utils;

import android.util.Log;

/** android.util.Log that also takes a null message. */
public class LogDebugUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }
}
