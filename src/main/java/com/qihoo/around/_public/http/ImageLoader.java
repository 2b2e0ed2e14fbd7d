/*
 * Lets a caller choose, per call, which Request subclass downloads an image, while keeping
 * Volley's ImageLoader caching and request batching. The five-argument get stores the chosen class
 * in a thread-local and then calls Volley's get. When the image is not already cached, Volley's
 * get calls makeImageRequest on the same thread, which reads the class back and builds the request
 * reflectively. It falls back to Volley's own ImageRequest when the class is null, is ImageRequest
 * itself, or cannot be constructed.
 */
package com.qihoo.around._public.http;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.lang.reflect.Constructor;

/**
 * Volley's ImageLoader with one more form of get: the last argument names the request class
 * that fetches the picture (ImageRequest, MAroundImageRequest or another ImageRequest-shaped
 * class: a constructor (url, listener, maxWidth, maxHeight, ScaleType, Config, errorListener)
 * or (url, listener, maxWidth, maxHeight, Config, errorListener)).
 */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {

    /**
     * Thread-local because the class only has to live for one synchronous get call and must not
     * reach other threads or later calls.
     */
    private final ThreadLocal<Class<? extends Request>> requestClass = new ThreadLocal<Class<? extends Request>>();

    public ImageLoader(RequestQueue queue, ImageCache imageCache) {
        super(queue, imageCache);
    }

    public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight,
                              Class<? extends Request> requestType) {
        requestClass.set(requestType);
        try {
            // The scale type is fixed at CENTER_INSIDE for this form of get.
            return get(requestUrl, imageListener, maxWidth, maxHeight, ImageView.ScaleType.CENTER_INSIDE);
        } finally {
            // Cleared even if get throws, so a later plain get on this thread builds the default
            // request.
            requestClass.remove();
        }
    }

    @Override
    protected Request<Bitmap> makeImageRequest(final String requestUrl, int maxWidth, int maxHeight,
                                               ImageView.ScaleType scaleType, final String cacheKey) {
        Class<? extends Request> type = requestClass.get();
        if (type == null || type == ImageRequest.class) {
            return super.makeImageRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);
        }
        // These listeners feed Volley's own success and error handling under cacheKey, so the
        // cache and any duplicate requests waiting on it are served as with the default request.
        Response.Listener<Bitmap> listener = new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                onGetImageSuccess(cacheKey, response);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onGetImageError(cacheKey, error);
            }
        };
        try {
            // First tries the seven-argument constructor that takes a ScaleType, which
            // MAroundImageRequest has.
            Constructor<? extends Request> c = type.getConstructor(String.class, Response.Listener.class,
                    int.class, int.class, ImageView.ScaleType.class, Bitmap.Config.class, Response.ErrorListener.class);
            // RGB_565 is passed as the decode config here whatever the caller wanted.
            return cast(c.newInstance(requestUrl, listener, maxWidth, maxHeight, scaleType,
                    Bitmap.Config.RGB_565, errorListener));
        } catch (NoSuchMethodException e) {
            try {
                // A class without a ScaleType parameter is tried with the six-argument form.
                Constructor<? extends Request> c = type.getConstructor(String.class, Response.Listener.class,
                        int.class, int.class, Bitmap.Config.class, Response.ErrorListener.class);
                return cast(c.newInstance(requestUrl, listener, maxWidth, maxHeight, Bitmap.Config.RGB_565,
                        errorListener));
            } catch (Exception e2) {
                return super.makeImageRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);
            }
        } catch (Exception e) {
            // Any other failure, such as a constructor that throws, also falls back to the default
            // request.
            return super.makeImageRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);
        }
    }

    @SuppressWarnings("unchecked")
    private static Request<Bitmap> cast(Request r) {
        // Unchecked because requestClass holds raw Request types; the cast only holds for classes
        // that deliver a Bitmap.
        return (Request<Bitmap>) r;
    }
}
