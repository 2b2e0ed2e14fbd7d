/*
 * Receives a decoded bitmap, or null when none could be produced.
 */
package com.qihoo.around._public.image;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmap(Bitmap bitmap);
}
