package com.qihoo.around._public.http;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

/**
 * The app's image request: a Volley ImageRequest that waits longer and retries twice (the
 * pictures come from slow image hosts), and that decodes to RGB_565 when the caller gives no
 * size, which halves the memory of list pictures.
 */
public class MAroundImageRequest extends ImageRequest {

    public MAroundImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                               ImageView.ScaleType scaleType, Bitmap.Config decodeConfig,
                               Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, scaleType,
                (maxWidth == 0 && maxHeight == 0) ? Bitmap.Config.RGB_565 : decodeConfig, errorListener);
        setRetryPolicy(new DefaultRetryPolicy(10000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
}
