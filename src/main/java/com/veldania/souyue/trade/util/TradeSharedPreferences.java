package com.veldania.souyue.trade.util;

import android.content.Context;

import com.veldania.souyue.MainApplication;

/** The trade part's settings. */
public class TradeSharedPreferences {
    /**
     * Holds no state; every call reads or writes the "trade" preferences anew.
     */
    private static final TradeSharedPreferences instance = new TradeSharedPreferences();

    public static TradeSharedPreferences getInstance() {
        return instance;
    }

    /** The user's id in the inquiry system, or null when the user has none. */
    public String getVsuid(String uid) {
        // One key per user: uid "42" is stored as "vsuid_42".
        return MainApplication.getInstance().getSharedPreferences("trade", Context.MODE_PRIVATE)
                .getString("vsuid_" + uid, null);
    }

    /** Kept at sign-in, from the user's sign-in reply. */
    public void setVsuid(String uid, String vsuid) {
        MainApplication.getInstance().getSharedPreferences("trade", Context.MODE_PRIVATE).edit()
                .putString("vsuid_" + uid, vsuid).apply();
    }
}
