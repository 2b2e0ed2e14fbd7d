/*
 * Volley callback for one ImageView in a TakeOutAdapter row: an error shows the adapter's default
 * image, and a response shows the returned bitmap.
 */
package com.qihoo.around.adapter2;

import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageLoadListener implements ImageLoader.ImageListener {

    final ImageView imageView;

    final TakeOutAdapter adapter;

    ImageLoadListener(TakeOutAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        imageView.setImageResource(adapter.defaultImageRes);
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may first deliver a null bitmap when nothing is cached, which briefly clears the
        // view.
        imageView.setImageBitmap(response.getBitmap());
    }
}
