/*
 * Click listener that does nothing; RemoteSplashAdClickListener installs it on the splash image
 * after the first tap, so later taps are ignored.
 */
package com.qihoo.around.fragment;

import android.view.View;

class AdClickNoopListener implements View.OnClickListener {

    final RemoteSplashAdClickListener listener;

    AdClickNoopListener(RemoteSplashAdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {

    }
}
