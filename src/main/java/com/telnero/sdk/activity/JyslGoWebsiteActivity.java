/*
 * Shows the page named by the url intent extra in a WebView that fills the activity.
 */
package com.telnero.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 网页（用户协议）
 */
public class JyslGoWebsiteActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        // The starting Intent must supply the url extra. Nothing else is set on the WebView, so
        // platform defaults such as JavaScript being off apply.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
