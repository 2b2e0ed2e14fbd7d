/*
 * Runs through the model's handler once the small icon is set, and starts the push picture
 * download.
 */
package com.qihoo.around.service.notify.notification;

class Model4SmallIconRunnable implements Runnable {
    final Model4SmallIconCallback callback;

    Model4SmallIconRunnable(Model4SmallIconCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.model.loadPushIcon();
    }
}
