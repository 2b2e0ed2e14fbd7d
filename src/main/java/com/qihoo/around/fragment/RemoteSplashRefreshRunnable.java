/*
 * Runnable that ends the remote splash by calling finishSplash when it runs.
 */
package com.qihoo.around.fragment;

class RemoteSplashRefreshRunnable implements Runnable {

    final RemoteSplashFragment fragment;

    RemoteSplashRefreshRunnable(RemoteSplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.finishSplash();
    }
}
