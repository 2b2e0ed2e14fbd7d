package com.valvifen.wallet.account;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * Back arrow of the web page: steps back through the page history, closes the screen at its
 * start.
 */
class WebActivityBackListener extends SafeClickListener {

    final QPWalletWebActivity activity;

    WebActivityBackListener(QPWalletWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        if (activity.webView != null && activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
