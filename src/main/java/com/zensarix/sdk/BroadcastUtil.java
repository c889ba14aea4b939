/*
 * Holds the names of the broadcast actions the SDK emits and sends one with its payload under the
 * "data" extra. send is package-private, so only SDK classes can broadcast through it.
 */
package com.zensarix.sdk;

import android.content.Context;
import android.content.Intent;

/** Broadcasts the SDK sends to the app about IM events. */
public final class BroadcastUtil {
    public static final String ACTION_MSG_ADD = "com.zensarix.sdk.ACTION_MSG_ADD";
    public static final String ACTION_CONTACT_AND_MSG = "com.zensarix.sdk.ACTION_CONTACT_AND_MSG";
    public static final String ACTION_CLRAR_MESSAGE_BUBBLE = "com.zensarix.sdk.ACTION_CLRAR_MESSAGE_BUBBLE";
    public static final String ACTION_CONNECT_SUCCESS = "com.zensarix.sdk.ACTION_CONNECT_SUCCESS";

    static void send(Context context, String action, String data) {
        // The intent names only an action, so it reaches whichever receivers registered for that
        // action; they read the payload from "data".
        context.sendBroadcast(new Intent(action).putExtra("data", data));
    }
}
