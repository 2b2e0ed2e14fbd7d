/*
 * Volley image callback for one ImageView and url: a successful load sets the returned bitmap on
 * the view, while an error passes the view and url to the adapter's setLocalImage.
 */
package com.qihoo.around.view.filtration;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ThumbnailLoadListener implements ImageLoader.ImageListener {

    final FiltrationBar.SelectAdapter group;
    final ImageView imageView;
    final String url;

    ThumbnailLoadListener(FiltrationBar.SelectAdapter selectAdapter, ImageView imageView, String url) {
        group = selectAdapter;
        this.imageView = imageView;
        this.url = url;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        group.setLocalImage(imageView, url);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
        // ImageLoader can call this right away with isImmediate true and a null bitmap, which
        // clears the view until the loaded bitmap arrives.
        imageView.setImageBitmap(imageContainer.getBitmap());
    }
}
