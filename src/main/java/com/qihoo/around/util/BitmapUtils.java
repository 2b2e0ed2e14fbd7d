package com.qihoo.around.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.webkit.WebView;

public class BitmapUtils {

    /**
     * Fills dW×dH by cropping around the center. A null source returns null.
     */
    public static Bitmap centerCropScale(Bitmap source, int dW, int dH,
            boolean recycleable) {
        if (source == null)
            return null;
        float scale;
        if (source.getWidth() < source.getHeight()) {
            scale = ((float) dW) / ((float) source.getWidth());
        } else {
            scale = ((float) dH) / ((float) source.getHeight());
        }

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        source = cropBitmap(matrix, source, dW, dH, true, recycleable);
        return source;
    }

    /**
     * Changes the given matrix when rescaling. With recycleable set, the source is recycled
     * whenever a new bitmap replaces it.
     */
    public static Bitmap cropBitmap(Matrix matrix, Bitmap source, int dW,
            int dH, boolean crop, boolean recycleable) {
        int rlTrans = source.getWidth() - dW;
        int tbTrans = source.getHeight() - dH;

        Bitmap cropTarget = null;
        // Example: a 100×300 source into 200×200 gives clip (0,50,100,250), drawn at
        // (50,0,150,200). The rest of the target stays transparent.
        if (!crop && (rlTrans < 0 || tbTrans < 0)) {
            // Source is smaller than the target and cropping is off: draw it centered
            cropTarget = Bitmap.createBitmap(dW, dH, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cropTarget);
            int rlTransHalf = Math.max(0, rlTrans / 2);
            int tbTransHalf = Math.max(0, tbTrans / 2);
            Rect clipTarget = new Rect(rlTransHalf, tbTransHalf, rlTransHalf
                    + Math.min(dW, source.getWidth()), tbTransHalf
                    + Math.min(dH, source.getHeight()));
            rlTransHalf = (dW - clipTarget.width()) / 2;
            tbTransHalf = (dH - clipTarget.height()) / 2;
            canvas.drawBitmap(source, clipTarget, new Rect(rlTransHalf,
                    tbTransHalf, dW - rlTransHalf, dH - tbTransHalf), null);

            if (recycleable) {
                source.recycle();
            }
        } else {

            // First we should scale the original bitmap
            float bw = source.getWidth();
            float bh = source.getHeight();
            Matrix scaleMatrix = null;

            // Scales by height when the source is relatively wider than the target, otherwise by
            // width. Factors from 0.9 to 1.0 are skipped, leaving up to about 10% extra to crop.
            // Upscaling always happens.
            if (bw / bh > dW * 1.0f / dH) {
                if (dH / bh < 0.9f || dH / bh > 1.0f) {
                    scaleMatrix = matrix;
                    scaleMatrix.setScale(dH / bh, dH / bh);
                }
            } else {
                if (dW / bw < 0.9f || dW / bw > 1.0f) {
                    scaleMatrix = matrix;
                    scaleMatrix.setScale(dW / bw, dW / bw);
                }
            }
            Bitmap scaled = source;

            if (scaleMatrix != null) {
                scaled = Bitmap.createBitmap(source, 0, 0, source.getWidth(),
                        source.getHeight(), scaleMatrix, true);
            }

            if (recycleable && scaled != source) {
                source.recycle();
            }

            // Example: 400×200 into 100×100 scales by 0.5 to 200×100, then crops starting at x =
            // 50.
            int rlTransHalf = Math.max(0, (scaled.getWidth() - dW));
            int tbTransHalf = Math.max(0, (scaled.getHeight() - dH));
            cropTarget = Bitmap.createBitmap(scaled, rlTransHalf / 2,
                    tbTransHalf / 2, dW, dH);
            // An intermediate scaled bitmap is always recycled. An unscaled source is recycled
            // here only when recycleable is set.
            if (cropTarget != scaled && (recycleable || scaled != source)) {
                scaled.recycle();
            }
        }
        return cropTarget;
    }

    /**
     * Draws the WebView into the given bitmap, or into a new one when it is null.
     */
    public static Bitmap captureWebView(WebView webview, int width,
            int height, Bitmap bitmap) {
        // Returns null for non-positive sizes, a null WebView, a failed allocation or
        // OutOfMemoryError. A passed bitmap is drawn into as it is, so it must be mutable.
        if (width <= 0 || height <= 0) {
            return null;
        }
        if (webview == null) {
            return null;
        }
        Canvas webViewCanvas = null;
        try {
            webview.setDrawingCacheEnabled(false);
            if (bitmap == null) {
                try {
                    bitmap = Bitmap.createBitmap(width, height,
                            Bitmap.Config.ARGB_8888);
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
            webViewCanvas = new Canvas(bitmap);
            webview.draw(webViewCanvas);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;

        }
        return bitmap;
    }

}
