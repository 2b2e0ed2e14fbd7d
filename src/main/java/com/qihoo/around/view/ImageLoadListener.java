/*
 * Volley image callback that puts a loaded bitmap into one ImageView. A response is applied only
 * while the view's tag still equals the requested url, so a recycled view now showing another url
 * keeps its image. A response without a bitmap shows a placeholder drawable instead. The
 * constructors supply an optional fade-in, the final scale type and a custom placeholder, and
 * errors are only logged.
 */
package com.qihoo.around.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.qihoo.around.R;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

public class ImageLoadListener implements ImageLoader.ImageListener {

    public ImageView imageView;
    public Context context;
    public ImageView.ScaleType scaleType;
    public boolean fadeIn;
    /**
     * 0 means the default_download drawable is used as the placeholder.
     */
    public int defaultImageRes = 0;
    public Bitmap bitmap = null;
    public String url;
    /**
     * Set from isImmediate when a response arrives without a bitmap.
     */
    public boolean isCached;

    public ImageLoadListener(ImageView view, Context context, ImageView.ScaleType scaleType,
            boolean fadeIn) {
        this.context = context;
        this.imageView = view;
        this.scaleType = scaleType;
        this.fadeIn = fadeIn;
    }

    /**
     * Takes the ImageView inside the MaskImageView, so the bitmap goes to that inner view.
     */
    public ImageLoadListener(MaskImageView view, Context context, ImageView.ScaleType scaleType,
            boolean fadeIn) {
        this.context = context;
        this.imageView = view.getImageView();
        this.scaleType = scaleType;
        this.fadeIn = fadeIn;
    }

    public ImageLoadListener(ImageView view, Context context, ImageView.ScaleType scaleType,
            boolean fadeIn, String url) {
        this(view, context, scaleType, fadeIn);
        this.url = url;
    }

    public ImageLoadListener(MaskImageView view, Context context, ImageView.ScaleType scaleType,
            boolean fadeIn, String url) {
        this(view, context, scaleType, fadeIn);
        this.url = url;
    }

    public ImageLoadListener(ImageView view, Context context, ImageView.ScaleType scaleType,
            boolean fadeIn, int defaultImageRes) {
        this(view, context, scaleType, fadeIn);
        this.defaultImageRes = defaultImageRes;
    }

    public ImageLoadListener(ImageView view, Context context, ImageView.ScaleType scaleType,
            boolean fadeIn, int defaultImageRes, String url) {
        this(view, context, scaleType, fadeIn, defaultImageRes);
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.error("volley error! " + error.getMessage());
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer container, boolean isImmediate) {
        if ( imageView != null ) {
            // FIT_XY holds until a matching bitmap arrives, so placeholders are stretched to fill
            // the view.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            if (container.getBitmap() != null) {
                // Only bitmaps that arrive later, not straight from the cache, fade in.
                if ( !isImmediate && fadeIn) {
                    imageView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.image_fade_in));
                }
                // Only apply the bitmap if the view still shows the requested url
                if ( imageView.getTag() != null) {
                    if ( imageView.getTag().equals(url)) {
                        imageView.setScaleType(scaleType);
                        imageView.setImageBitmap(container.getBitmap());
                    }
                }
            } else {
                // Volley's ImageLoader answers at once with no bitmap when the image is not in its
                // memory cache, and that case lands here.
                this.isCached = isImmediate;
                if ( defaultImageRes == 0 ) {
                    imageView.setImageResource(R.drawable.default_download);
                } else {
                    imageView.setImageResource(defaultImageRes);
                }
            }
        }
    }

}
