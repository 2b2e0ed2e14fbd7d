/*
 * Adapts a Volley image load to a single-method BitmapCallback. A response that carries a bitmap
 * passes it through, and an error or a non-immediate empty response passes null. An immediate
 * empty response, which Volley sends before a network fetch finishes, is ignored.
 */
package com.qihoo.around._public.image;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class BitmapImageListener implements ImageLoader.ImageListener {

    private BitmapCallback callback;

    public BitmapImageListener(BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        callback.onBitmap(null);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        Bitmap bitmap = null;
        if ((bitmap = response.getBitmap()) != null) {
            Logger.log("dlmu", "response.getBitmap() != null  immediate="+isImmediate);
            callback.onBitmap(response.getBitmap());
        } else {
            Logger.log("dlmu", "response.getBitmap() is null  immediate="+isImmediate);
            // Skipping the immediate case means the callback fires once, from the later network
            // result or error.
            if (!isImmediate) {
                callback.onBitmap(null);
            }
        }
    }
}
