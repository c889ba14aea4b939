package com.veldania.souyue.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

public class Utils {
    /** The file path of a picture's content or file Uri, or null when it has none. */
    public static String getPicPathFromUri(Uri uri, Activity activity) {
        // A file Uri carries its path directly. Only other schemes go through the media store
        // query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor c = null;
        try {
            c = activity.getContentResolver().query(uri,
                    new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            // No row gives null. A failed query also gives null, through the catch, and the cursor
            // is closed either way.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (Exception e) {
            return null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The height of the status bar above the activity's window. */
    public static int getTitleBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /** Whether some installed activity answers the intent. */
    public static boolean isIntentSafe(Activity activity, Intent intent) {
        return activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
    }

    /**
     * Only a read-write mount counts. A read-only card reports MEDIA_MOUNTED_READ_ONLY and gives
     * false.
     */
    public static boolean isSDCardExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
