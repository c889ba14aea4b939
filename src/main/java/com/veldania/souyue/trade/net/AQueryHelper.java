package com.veldania.souyue.trade.net;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

/**
 * Fetches a URL into AQuery's file cache and hands the file to a callback. With fromNet false, a
 * failed fetch falls back to the file kept from an earlier one (the history).
 */
public class AQueryHelper {

    public static void loadOrHistoryData(AQuery aq, String url, ILoadData listener, boolean fromNet) {
        loadOrHistoryData(aq, url, listener, "onloadOrHistoryDataCallback", fromNet);
    }

    /** Answers listener.method(String url, File file, AjaxStatus status). */
    public static void loadOrHistoryData(final AQuery aq, final String url, final Object listener,
            final String method, final boolean fromNet) {
        AjaxCallback<File> cb = new AjaxCallback<File>() {
            @Override
            public void callback(String u, File file, AjaxStatus status) {
                // Only a failure with fromNet false falls back to the cache. With fromNet true the
                // failure is passed on as it is.
                if ((file == null || status.getCode() != 200) && !fromNet) {
                    File history = aq.getCachedFile(url);
                    // With no cached file, the null file and failing status go to the listener
                    // unchanged.
                    if (history != null && history.exists()) {
                        file = history;
                        // A 200 status makes the history file look like a fresh answer to the
                        // listener.
                        status = new AjaxStatus(200, "OK");
                    }
                }
                answer(listener, method, url, file, status);
            }
        };
        // refresh(true) fetches from the network instead of reading the cache first, while
        // fileCache(true) keeps the fetched file as the later fallback.
        cb.url(url).type(File.class).fileCache(true).refresh(true);
        aq.ajax(cb);
    }

    private static void answer(Object listener, String method, String url, File file, AjaxStatus status) {
        try {
            // The method is looked up by name at answer time and must be public with exactly these
            // parameters. Otherwise it fails only then, as a RuntimeException.
            listener.getClass().getMethod(method, String.class, File.class, AjaxStatus.class)
                    .invoke(listener, url, file, status);
        } catch (InvocationTargetException e) {
            // This unwraps the listener's own exception, so its RuntimeExceptions come out
            // unchanged.
            Throwable t = e.getCause();
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
