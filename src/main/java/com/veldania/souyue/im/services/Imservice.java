package com.veldania.souyue.im.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;

import com.veldania.souyue.im.aidl.ImAidlService;
import com.zensarix.sdk.BroadcastUtil;
import com.zensarix.sdk.im.db.module.Config;

/** The IM service that the home screen binds: the signed-in user's connection state. */
public class Imservice extends Service {
    private Config config;
    private final SparseArray<String> profile = new SparseArray<String>();

    private final ImAidlService.Stub binder = new ImAidlService.Stub() {
        public void im_connect(String appVersion) {
            synchronized (Imservice.this) {
                config = new Config();
            }
            sendBroadcast(new Intent(BroadcastUtil.ACTION_CONNECT_SUCCESS));
        }

        public void im_logout() {
            synchronized (Imservice.this) {
                config = null;
                profile.clear();
            }
        }

        public void im_update(int type, long id, String value) {
            synchronized (Imservice.this) {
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
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
