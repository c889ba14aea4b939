package com.veldania.souyue.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.veldania.souyue.MainApplication;

/** The reading settings: pictures on or off, and the font size of articles. */
public class SettingsManager {
    private static final SettingsManager instance = new SettingsManager();

    public static SettingsManager getInstance() {
        return instance;
    }

    /** The user's choice to load pictures on mobile networks. */
    public boolean getLoadImgAble() {
        // The default is true, so pictures load on every network until the user turns it off.
        return SYSharedPreferences.getInstance().getBoolean("loadImgAble", true);
    }

    public void setLoadImgAble(boolean able) {
        SYSharedPreferences.getInstance().putBoolean("loadImgAble", able);
    }

    /** Pictures load on WIFI always, elsewhere as the user chose. */
    public boolean isLoadImage() {
        // When the user allows pictures, the network is not checked.
        if (getLoadImgAble()) {
            return true;
        }
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network counts as not WIFI. Reading it needs the ACCESS_NETWORK_STATE
        // permission.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public int getFontSize() {
        // 16 until a size is stored.
        return SYSharedPreferences.getInstance().getInt("fontSize", 16);
    }
}
