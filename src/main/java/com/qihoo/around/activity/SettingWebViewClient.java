/*
 * Web view client for the settings web page that sends link loads to AroundActivity.
 */
package com.qihoo.around.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.around.util.IntentLauncher;

/**
 * WebView client
 */
class SettingWebViewClient extends WebViewClient {
    final SettingWebInfoActivity activity;

    SettingWebViewClient(SettingWebInfoActivity activity) {
        this.activity = activity;
    }

    /**
     * 在AroundActivity中打开链接
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        IntentLauncher launcher = new IntentLauncher(activity);
        launcher.setTargetClass(AroundActivity.class)
                .putExtra("url", url)
                .start();
        // Returning true stops this WebView from loading the URL itself, so this page stays put
        // while AroundActivity shows the link.
        return true;
    }
}
