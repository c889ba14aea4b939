package com.zensarix.sdk;

import android.util.Log;

/**
 * 日志记录类
 */
final class Logger {

    /**
     * 日志开关 true 打开日志 false 关闭日志
     */
    private static boolean isLogEnabled = true;

    /**
     * 输出Log
     * @param message Log内容
     */
    protected static void log(String message) {
        if (isLogEnabled) {
            Log.i("Zensarix", message);
        }
    }

    /**
     * 输出Log
     * @param message Log内容
     * @param exception 异常
     */
    protected static void logWithError(String message, Throwable exception) {
        if (isLogEnabled) {
            Log.i("Zensarix", message, exception);
        }
    }

}
