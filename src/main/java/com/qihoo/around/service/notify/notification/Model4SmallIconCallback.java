/*
 * Stores the loaded small icon in the NotificationModel4 bean, or the default icon when the bitmap
 * is null. In either case it then posts the step that loads the push picture.
 */
package com.qihoo.around.service.notify.notification;

import android.graphics.Bitmap;

import com.qihoo.around._public.image.BitmapCallback;

class Model4SmallIconCallback implements BitmapCallback {
    final NotificationModel4 model;

    Model4SmallIconCallback(NotificationModel4 model) {
        this.model = model;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            model.mModel.setSmallIcon(bitmap);
        } else {
            model.mModel.setSmallIcon(model.getDefaultIcon());
        }

        model.mHandler.post(new Model4SmallIconRunnable(this));
    }
}
