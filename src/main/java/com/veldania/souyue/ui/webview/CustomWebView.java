package com.veldania.souyue.ui.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView whose page reports its image URLs to an ImagesListener through JavascriptInterface. */
public class CustomWebView extends WebView {

    public CustomWebView(Context context) {
        super(context);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call binds a new object under the name "JavascriptInterface". The page sees it after
     * its next load.
     */
    public void setImagesListener(JavascriptInterface.ImagesListener listener) {
        addJavascriptInterface(new JavascriptInterface(listener), "JavascriptInterface");
    }
}
