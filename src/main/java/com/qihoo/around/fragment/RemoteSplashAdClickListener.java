/*
 * Click handler for the remote splash image: it opens the ad URL through the event bus and
 * finishes the splash 300 ms later.
 */
package com.qihoo.around.fragment;

import android.os.Handler;
import android.view.View;

import com.qihoo.around._public.events.WebViewBridge.ConfigData;
import com.qihoo.around._public.eventbus.QEventBus;

class RemoteSplashAdClickListener implements View.OnClickListener {

    final RemoteSplashFragment fragment;

    final String url;

    RemoteSplashAdClickListener(RemoteSplashFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        // Swapped in first, so further taps during the delay neither post a second event nor
        // schedule a second finish.
        fragment.splashImage.setOnClickListener(new AdClickNoopListener(this));
        QEventBus.getEventBus().post(new ConfigData(url, true, null, false));
        // The Handler binds to the looper of the thread handling the click, so AdDismissRunnable
        // runs back on that thread.
        new Handler().postDelayed(new AdDismissRunnable(this), 300);
    }
}
