/*
 * Bound IM service that holds the connected user's Config and a per-type profile map, both guarded
 * by the service's own lock. Clients reach it through the binder: im_connect creates a fresh
 * Config and opens the SDK connection, im_update records profile changes, and im_logout drops
 * both. A priority-1 receiver registered in onCreate keeps the Config's message bubble count in
 * step with message broadcasts while a Config exists.
 */
package com.veldania.souyue.im.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.SparseArray;

import com.veldania.souyue.im.aidl.ImAidlService;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.SYUserManager;
import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.ZensarixSDKManager;
import com.zensarix.sdk.im.db.module.Config;

/** The IM service that the home screen binds: the signed-in user's IM connection and unread count. */
public class Imservice extends Service {
    /**
     * Null before im_connect and after im_logout; while it is null, no bubbles are counted and
     * db_getConfig returns null.
     */
    private Config config;
    /**
     * Keyed by the update type, holding the latest value for each.
     */
    private final SparseArray<String> profile = new SparseArray<String>();

    /** Counts arriving IM messages into the config's bubble, or clears it; ahead of the screens' receivers (priority 1). */
    private final BroadcastReceiver bubble = new BroadcastReceiver() {
        // Example: two ACTION_MSG_ADD broadcasts followed by the clear action take the bubble from
        // 0 to 1, to 2, and back to 0.
        public void onReceive(Context context, Intent intent) {
            // Binder calls run on the caller's thread while this runs on the main thread, so every
            // access to config and profile takes the same lock.
            synchronized (Imservice.this) {
                if (config != null) {
                    config.setTotal_message_bubble(BroadcastUtil.ACTION_CLRAR_MESSAGE_BUBBLE.equals(intent.getAction())
                            ? 0 : config.getTotal_message_bubble() + 1);
                }
            }
        }
    };

    /**
     * asInterface hands clients this object directly, so each method is a plain in-process call on
     * the caller's thread.
     */
    private final ImAidlService.Stub binder = new ImAidlService.Stub() {
        public void im_connect(String appVersion) {
            User user = SYUserManager.getInstance().getUser();
            synchronized (Imservice.this) {
                // A new Config on each connect resets the bubble count, even when no user is
                // signed in.
                config = new Config();
            }
            // The SDK connection is opened only for a signed-in user, keyed by the decimal text of
            // the user id.
            if (user != null) {
                ZensarixSDKManager.getInstance(Imservice.this).getImmanager().im_connect(String.valueOf(user.userId()));
            }
        }

        public void im_logout() {
            synchronized (Imservice.this) {
                config = null;
                // Clears both pieces of state under one lock, so a concurrent reader never sees a
                // Config with a stale profile.
                profile.clear();
            }
        }

        public void im_update(int type, long id, String value) {
            synchronized (Imservice.this) {
                // A later update of the same type replaces the earlier value.
                profile.put(type, value);
            }
        }

        public Config db_getConfig() {
            synchronized (Imservice.this) {
                return config;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Counts new messages and contact-and-message broadcasts, and resets on the clear action;
        // for ordered broadcasts, priority 1 puts this receiver ahead of those with default
        // priority.
        IntentFilter filter = new IntentFilter(BroadcastUtil.ACTION_MSG_ADD);
        filter.addAction(BroadcastUtil.ACTION_CONTACT_AND_MSG);
        filter.addAction(BroadcastUtil.ACTION_CLRAR_MESSAGE_BUBBLE);
        filter.setPriority(1);
        registerReceiver(bubble, filter);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(bubble);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same Stub instance.
        return binder;
    }
}
