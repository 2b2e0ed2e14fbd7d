/*
 * Takes the downloaded push picture for NotificationModel4 and scales it with BitmapUtils.scale(…,
 * 64) into mPushIcon. Only if both the downloaded and the scaled bitmap are non-null does it post
 * the runnable that builds and sends the notification.
 */
package com.qihoo.around.service.notify.notification;

import android.graphics.Bitmap;

import com.qihoo.around._public.image.BitmapCallback;
import com.qihoo.around.service.util.BitmapUtils;

class Model4PushIconCallback implements BitmapCallback {
    final NotificationModel4 model;

    Model4PushIconCallback(NotificationModel4 model) {
        this.model = model;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            model.mPushIcon = BitmapUtils.scale(model.mContext, bitmap, 64);
            if (model.mPushIcon != null) {
                model.mHandler.post(new Model4PushIconRunnable(this));
            }
        }
    }
}
