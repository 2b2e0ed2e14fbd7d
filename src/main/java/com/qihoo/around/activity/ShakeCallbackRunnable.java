/*
 * Runs the shake handling on the thread it was posted to, by calling ShakeActivity.doShake.
 */
package com.qihoo.around.activity;

class ShakeCallbackRunnable implements Runnable {
    final ShakeCallback parent;

    ShakeCallbackRunnable(ShakeCallback parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.doShake();
    }
}
