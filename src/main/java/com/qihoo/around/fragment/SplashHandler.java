/*
 * Handler that reveals the splash text and starts its fade animation; it reacts the same way to
 * every message, whatever its what value.
 */
package com.qihoo.around.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SplashHandler extends Handler {

    final SplashFragment fragment;

    SplashHandler(SplashFragment fragment) {
        // The implicit no-argument super constructor binds this handler to the looper of the
        // creating thread, and handleMessage runs on that thread.
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        fragment.splashText.setVisibility(View.VISIBLE);
        fragment.splashText.startAnimation(fragment.textFadeAnimation);
        super.handleMessage(msg);
    }
}
