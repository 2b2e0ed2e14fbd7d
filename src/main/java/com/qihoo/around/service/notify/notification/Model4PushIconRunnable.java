/*
 * Last step of the NotificationModel4 image chain, run through the model's handler:
 * initNotification, then sendNotification, in that order.
 */
package com.qihoo.around.service.notify.notification;

class Model4PushIconRunnable implements Runnable {
    final Model4PushIconCallback callback;

    Model4PushIconRunnable(Model4PushIconCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.model.initNotification();
        callback.model.sendNotification();
    }
}
