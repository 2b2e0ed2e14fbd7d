/*
 * Volley image listener for the remote splash: a loaded bitmap goes into the splash image, while a
 * failure hides the image and shows the default container.
 */
package com.qihoo.around.fragment;

import android.view.View;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class SplashImageListener implements ImageLoader.ImageListener {

    final RemoteSplashFragment fragment;

    SplashImageListener(RemoteSplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may call this first with isImmediate true and a null bitmap when nothing is
        // cached, which clears the image until the real bitmap arrives.
        fragment.splashImage.setImageBitmap(response.getBitmap());
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.splashImage.setVisibility(View.GONE);
        fragment.defaultContainer.setVisibility(View.VISIBLE);
    }
}
