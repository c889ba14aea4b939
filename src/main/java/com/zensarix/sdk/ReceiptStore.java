/*
 * Remembers the mids of received messages in an in-memory cache, loaded once from the
 * comma-separated "mids" preference. hasReceived and markReceived work only on that cache. persist
 * must be called to write the keys back, or marks made since the last persist are lost with the
 * process.
 */
package com.zensarix.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/** The mids of the 50 latest pushed messages, kept across restarts so none shows twice. */
final class ReceiptStore {
    /**
     * Static, so one cache serves every context; it is filled from whichever context is used
     * first.
     */
    static LruCache<String, Boolean> mids;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("ZensarixSDK", Context.MODE_PRIVATE);
    }

    private static synchronized LruCache<String, Boolean> load(Context context) {
        if (mids == null) {
            mids = new LruCache<String, Boolean>();
            // "a,b" loads a and b; an empty preference splits into a single "", which the length
            // check skips.
            for (String mid : prefs(context).getString("mids", "").split(",")) {
                if (mid.length() > 0) {
                    mids.put(mid, true);
                }
            }
        }
        return mids;
    }

    static synchronized boolean hasReceived(Context context, String mid) {
        return load(context).get(mid) != null;
    }

    static synchronized void markReceived(Context context, String mid) {
        load(context).put(mid, true);
    }

    static synchronized void persist(Context context) {
        // Writes the cache's current keys in keySet order, replacing the stored list.
        prefs(context).edit().putString("mids", TextUtils.join(",", load(context).keySet())).commit();
    }
}
