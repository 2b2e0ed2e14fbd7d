/*
 * Second startup step, run 500 ms after DelayedStartupRunnable starts, which fetches the user
 * info.
 */
package com.qihoo.around.activity;

class StartupRefreshRunnable implements Runnable {
    final DelayedStartupRunnable parent;

    StartupRefreshRunnable(DelayedStartupRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.fetchUserInfo();
    }
}
