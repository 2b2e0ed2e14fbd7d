/*
 * Volley image callback that falls back to application.showFirstPageImage when a response carries
 * no bitmap while application.startCount is below 2; load errors are ignored.
 */
package com.qihoo.around;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

class ImageLoadListener implements ImageLoader.ImageListener {

    ImageLoadListener(QihooApplication qihooApplication) {
        application = qihooApplication;
    }

    public void onErrorResponse(VolleyError error) {
    }

    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        if (response.getBitmap() == null && application.startCount < 2) {
            application.showFirstPageImage();
        }
    }

    final QihooApplication application;
}
