/*
 * Queues a download of an installable package with the system DownloadManager. It returns the id
 * the manager assigns, which can be used later to query or remove that download.
 */
package com.veldania.souyue.trade.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

public class DownloadNewAppUtil {
    /** Hands the new package's download to the system's download manager. */
    public static long downLoadApk(Activity activity, String url) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        // The file name is the URL's last path segment, so a URL ending in /app/new.apk is saved
        // as new.apk in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                Uri.parse(url).getLastPathSegment());
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        return ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE))
                .enqueue(request);
    }
}
