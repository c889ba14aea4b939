/*
 * Loads the "source_url" extra in a full-screen WebView with JavaScript on; with no extra the page
 * stays empty.
 */
package com.veldania.souyue.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the page of the "source_url" extra. */
public class WebSrcViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView web = new WebView(this);
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to
        // another app.
        web.setWebViewClient(new WebViewClient());
        web.getSettings().setJavaScriptEnabled(true);
        setContentView(web);
        String url = getIntent().getStringExtra("source_url");
        if (url != null) {
            web.loadUrl(url);
        }
    }
}
