/*
 * Bitmap callback that shows a loaded avatar in the user image of the user center fragment.
 */
package com.qihoo.around.fragment;

import android.graphics.Bitmap;

import com.qihoo.around._public.image.BitmapCallback;

class AvatarBitmapListener implements BitmapCallback {

    final TabUserCenterFragment fragment;

    AvatarBitmapListener(TabUserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onBitmap(Bitmap bitmap) {
        // A null bitmap leaves whatever image the view already shows.
        if (bitmap != null) {
            fragment.userImage.setImageBitmap(bitmap);
        }
    }
}
