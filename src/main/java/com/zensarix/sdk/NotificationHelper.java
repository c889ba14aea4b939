/*
 * Posts one status-bar notification per pushed message, each under its own id so earlier ones stay
 * visible. Tapping a notification opens the app's launch activity with the message's fields as
 * extras. Sound follows the PushService preference. cancelAccountError removes a notification
 * tagged with the client id under the fixed id 1.
 */
package com.zensarix.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.veldania.souyue.ent.model.PushMsg;

/** Shows pushed messages in the status bar. */
final class NotificationHelper {
    private static final int ACCOUNT_ERROR_ID = 1;
    /**
     * Starts above ACCOUNT_ERROR_ID, so message notifications never replace the account-error one;
     * it is incremented only inside the synchronized showNotification.
     */
    private static int nextId = 100;

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Tapping the notification opens the app with type, channel, body and the body's PushMsg (push_info) as extras. */
    static synchronized void showNotification(Context context, int type, int channel, String title,
                                              String description, String body) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launcher activity, the extras go on an empty intent that has no target.
        if (intent == null) {
            intent = new Intent();
        }
        intent.putExtra("type", type).putExtra("channel", channel).putExtra("body", body)
                .putExtra("push_info", new Gson().fromJson(body, PushMsg.class));
        int id = nextId++;
        // The notification id doubles as the request code, so each PendingIntent stays distinct;
        // with one shared code, FLAG_UPDATE_CURRENT would overwrite the extras and every
        // notification would open the latest message.
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getApplicationInfo().icon;
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(description).setTicker(title)
                .setContentIntent(pending).setAutoCancel(true);
        if (PushService.isSoundEnabled(context)) {
            builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        manager(context).notify(id, builder.build());
    }

    static void cancelAccountError(Context context, String clientId) {
        // Removes only a notification posted with this same tag and id 1.
        manager(context).cancel(clientId, ACCOUNT_ERROR_ID);
    }
}
