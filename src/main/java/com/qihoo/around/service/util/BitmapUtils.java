package com.qihoo.around.service.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Bitmap helpers of the notification templates.
 */
public class BitmapUtils {

    /** Scales the bitmap to a square of sizeDp density-independent pixels. */
    public static Bitmap scale(Context context, Bitmap bitmap, int sizeDp) {
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }
}
