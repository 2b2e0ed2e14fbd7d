/*
 * Receives a loaded avatar bitmap and shows it in the activity's header image.
 */
package com.qihoo.around.activity;

import android.graphics.Bitmap;

import com.qihoo.around._public.image.BitmapCallback;

/**
 * 头像Bitmap回调
 *
 */
class AvatarBitmapCallback implements BitmapCallback {
    final UserInformActivity activity;

    AvatarBitmapCallback(UserInformActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // A null bitmap leaves the current header image in place.
        if (bitmap != null) {
            activity.headerImage.setImageBitmap(bitmap);
        }
    }
}
