package com.veldania.souyue.module;

import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

public class AccountInfo {
    public enum THIRDTYPE { SINA_WEIBO, TECENT_WEIBO, RENREN }

    /** Forgets the stored third-party login and returns its type, or null if there was none. */
    public static String removeLoginToken() {
        // Mode 0 is private to the app.
        SharedPreferences sp = MainApplication.getInstance().getSharedPreferences("accountinfo", 0);
        String type = sp.getString("loginType", null);
        // Both keys are removed and committed synchronously before the type read above is
        // returned.
        sp.edit().remove("loginType").remove("loginToken").commit();
        return type;
    }
}
