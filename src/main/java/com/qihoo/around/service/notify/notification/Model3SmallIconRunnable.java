/*
 * Runs through the model's handler once the small icon is set, and starts the push picture
 * download.
 */
package com.qihoo.around.service.notify.notification;

class Model3SmallIconRunnable implements Runnable {
    final Model3SmallIconCallback callback;

    Model3SmallIconRunnable(Model3SmallIconCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.model.loadPushIcon();
    }
}
