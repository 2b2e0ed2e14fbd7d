package com.valvifen.wallet.account;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvotor.framework.webview.WebViewEx;

/**
 * Keeps http(s) links inside the web page screen; other schemes go to the system.
 */
class WebActivityWebViewClient extends WebViewClient {

    final QPWalletWebActivity activity;
    private final WebViewEx webView;

    WebActivityWebViewClient(QPWalletWebActivity activity, WebViewEx webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
            webView.loadUrl(url);
            return true;
        }
        if (url != null) {
            try {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no app on the device handles this scheme
            }
            return true;
        }
        return false;
    }
}
