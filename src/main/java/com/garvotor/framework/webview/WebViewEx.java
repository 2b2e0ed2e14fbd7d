package com.garvotor.framework.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView that opens links in itself.
 */
public class WebViewEx extends WebView {

    public WebViewEx(Context context) {
        super(context);
        setWebViewClient(new WebViewClient());
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new WebViewClient());
    }
}
