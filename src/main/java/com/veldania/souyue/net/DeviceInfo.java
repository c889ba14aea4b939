package com.veldania.souyue.net;

import android.content.Context;

import com.veldania.souyue.MainApplication;

public class DeviceInfo {
    /** The app's version name, as the server and IM connect expect it. */
    public static String getAppVersion() {
        Context c = MainApplication.getInstance();
        try {
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Never null. If the package info can't be read, an empty version is sent instead.
            return "";
        }
    }
}
