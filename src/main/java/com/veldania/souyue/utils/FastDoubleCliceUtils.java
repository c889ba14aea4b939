package com.veldania.souyue.utils;

public class FastDoubleCliceUtils {
    private static long lastClickTime;

    /** True for a click within 800 ms of the last accepted one, which is then ignored. */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long d = time - lastClickTime;
        // A gap of 0 or less, e.g. after the clock moved back, counts as a new click and resets
        // the time.
        if (0 < d && d < 800) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
