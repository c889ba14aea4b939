// Stands in for the Tencent Weibo SDK's Util: the sign-in it keeps in shared preferences.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

public class Util {
    private static final String PREFS = "tencent_weibo";

    public static String getSharePersistent(Context context, String key) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void clearSharePersistent(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }
}
