/*
 * Hands the page's calls on to an ImagesListener, passing the string through unchanged.
 */
package com.veldania.souyue.ui.webview;

/** The object a CustomWebView's page calls: window.JavascriptInterface.setImages("url1 url2 ..."). */
public class JavascriptInterface {

    public interface ImagesListener {
        void setImages(String images);
    }

    private final ImagesListener imagesListener;

    public JavascriptInterface(ImagesListener imagesListener) {
        this.imagesListener = imagesListener;
    }

    /**
     * WebView runs such methods on a background thread, not the UI thread.
     */
    @android.webkit.JavascriptInterface
    public void setImages(String images) {
        imagesListener.setImages(images);
    }
}
