/*
 * Finishes the splash through the fragment of the ad click listener that created it; that listener
 * posts this runnable with a 300 ms delay after opening the ad.
 */
package com.qihoo.around.fragment;

class AdDismissRunnable implements Runnable {

    final RemoteSplashAdClickListener listener;

    AdDismissRunnable(RemoteSplashAdClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.finishSplash();
    }
}
