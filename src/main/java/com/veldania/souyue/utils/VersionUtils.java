/*
 * Reads the app's own package info: the version name through a given context, and the version code
 * through the application instance. Each returns "" or 0 when the package manager cannot find the
 * package.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.veldania.souyue.MainApplication;

public class VersionUtils {
    public static String getSouYueVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode() {
        // Takes no context, so MainApplication.getInstance() must already be set when this runs.
        Context context = MainApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
