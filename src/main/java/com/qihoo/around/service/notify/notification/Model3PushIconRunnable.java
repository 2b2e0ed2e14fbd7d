/*
 * Last step of the NotificationModel3 image chain, run through the model's handler:
 * initNotification, then sendNotification, in that order.
 */
package com.qihoo.around.service.notify.notification;

class Model3PushIconRunnable implements Runnable {
    final Model3PushIconCallback callback;

    Model3PushIconRunnable(Model3PushIconCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.model.initNotification();
        callback.model.sendNotification();
    }
}
