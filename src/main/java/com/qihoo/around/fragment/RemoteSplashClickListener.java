/*
 * Click listener that ends the remote splash at once through finishSplash, without opening the ad
 * or waiting.
 */
package com.qihoo.around.fragment;

import android.view.View;

class RemoteSplashClickListener implements View.OnClickListener {

    final RemoteSplashFragment fragment;

    RemoteSplashClickListener(RemoteSplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.finishSplash();
    }
}
