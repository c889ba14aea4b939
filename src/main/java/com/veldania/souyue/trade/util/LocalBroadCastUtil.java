/*
 * Sends one of three action-only intents through LocalBroadcastManager, so only receivers
 * registered with that manager in this app process get them. Each public method maps to one action
 * string, and the sign-in method sends CAR_LOGIN_SUCCESS.
 */
package com.veldania.souyue.trade.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

/** Tells the home screen that the user signed in or out. */
public class LocalBroadCastUtil {
    public static final String LOGOUT_TO_NEWS_HOME = "ACTION_LOGOUT_TO_HOME";
    /** NewHomeActivity.CARLOGINSUCCESS and CARLOGINOUT. */
    public static final String CAR_LOGIN_SUCCESS = "carloginsuccess";
    public static final String CAR_LOGIN_OUT = "carloginout";

    public static void sendLogoutToNewsHome(Context context) {
        send(context, LOGOUT_TO_NEWS_HOME);
    }

    public static void sendCarLoginOutToHome(Context context) {
        send(context, CAR_LOGIN_OUT);
    }

    public static void sendLoginSuccessToNewsHome(Context context) {
        send(context, CAR_LOGIN_SUCCESS);
    }

    private static void send(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }
}
