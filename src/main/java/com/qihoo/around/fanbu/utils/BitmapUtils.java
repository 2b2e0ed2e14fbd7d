package com.qihoo.around.fanbu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /** Decodes the file, sampled down so that it is not much larger than width x height. */
    public static Bitmap getBitmapFromFile(File file, int width, int height) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        int sample = 1;
        while (opts.outWidth / (sample * 2) >= width && opts.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), opts);
    }

    /** Writes the bitmap as JPEG, creating the parent folder. */
    public static boolean saveBitmap(File file, Bitmap bitmap) {
        if (file == null || bitmap == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** Scales the bitmap to a square of dp density-independent pixels (a notification icon). */
    public static Bitmap getSuitBitmap(Context context, Bitmap bitmap, int dp) {
        if (bitmap == null) {
            return null;
        }
        int size = (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
        return Bitmap.createScaledBitmap(bitmap, size, size, true);
    }

    /** The centre of the bitmap cropped and scaled to width x height; recycle frees the source. */
    public static Bitmap extractMiniThumb(Bitmap source, int width, int height, boolean recycle) {
        if (source == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(source, width, height,
                recycle ? ThumbnailUtils.OPTIONS_RECYCLE_INPUT : 0);
    }
}
