/*
 * An Android service that starts the SDK connection on each start command and stops it when
 * destroyed. Its static helpers start and stop the service and write settings to the "ZensarixSDK"
 * preferences. ZensarixSDKManager reads the same file at login, and NotificationHelper reads it
 * for sound.
 */
package com.zensarix.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

/** Keeps the push connection open while it runs. */
public class PushService extends Service {

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ZensarixSDK", Context.MODE_PRIVATE);
    }

    public static void startService(Context context) {
        context.startService(new Intent(context, PushService.class));
    }

    public static void stopService(Context context) {
        context.stopService(new Intent(context, PushService.class));
    }

    public static void setEnableSound(Context context, boolean enable) {
        // commit writes synchronously; isSoundEnabled treats a value never set as true.
        prefs(context).edit().putBoolean("sound", enable).commit();
    }

    /** The server environment this client reports at login. */
    public static void setTest(Context context, int test) {
        // Sent as "test" in the login packet, defaulting to 0, so a change takes effect only on
        // the next connection.
        prefs(context).edit().putInt("test", test).commit();
    }

    static boolean isSoundEnabled(Context context) {
        return prefs(context).getBoolean("sound", true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // start returns at once if the loop is already running, so repeated start commands do not
        // open a second connection.
        ZensarixSDKManager.getInstance(this).start();
        // START_STICKY asks the system to recreate the service after it is killed, which runs
        // start again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // stop also clears the manager singleton, so a later start builds a fresh manager.
        ZensarixSDKManager.getInstance(this).stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
