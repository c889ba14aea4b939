/*
 * A process-wide singleton that opens the "souyue" file from the application on every call, so it
 * keeps no Context of its own. Each put edits one key and commits at once.
 */
package com.veldania.souyue.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.veldania.souyue.MainApplication;

/** The app's settings, kept in one SharedPreferences file. */
public class SYSharedPreferences {
    private static final SYSharedPreferences instance = new SYSharedPreferences();

    public static SYSharedPreferences getInstance() {
        return instance;
    }

    /**
     * Every read and write goes through this lookup, so all of them share the one private-mode
     * file.
     */
    private SharedPreferences sp() {
        return MainApplication.getInstance().getSharedPreferences("souyue", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    /**
     * commit writes to disk before it returns and blocks the caller, so storing several keys means
     * several separate writes.
     */
    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).commit();
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).commit();
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).commit();
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).commit();
    }

    /**
     * Removing a missing key is harmless, and later gets return their defaults.
     */
    public void remove(String key) {
        sp().edit().remove(key).commit();
    }
}
