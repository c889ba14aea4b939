package com.veldania.souyue.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/** Messages from the home screen's pages to NewHomeActivity. */
public class LocalBroadCastHelper {
    /** Hides the home screen's loading view. */
    public static void sendGoneLoading(Context context) {
        // The broadcast stays within the app. A receiver must register for "gone" with
        // LocalBroadcastManager, not with Context.registerReceiver.
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("gone"));
    }

    /** A swipe past the edge of page pos, towards "left" or "right". */
    public static void sendPositionToHome(int pos, Context context, String direction) {
        // The receiver listens for action "key" and reads "pos" and "direction".
        Intent intent = new Intent("key");
        intent.putExtra("pos", pos);
        intent.putExtra("direction", direction);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
