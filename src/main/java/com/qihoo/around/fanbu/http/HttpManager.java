package com.qihoo.around.fanbu.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.qihoo.around._public.session.GlobalState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The rebate screens' Volley queue, image loader and image upload.
 */
public class HttpManager {

    private static HttpManager instance;

    private final Context context;
    private final RequestQueue requestQueue;
    private final FanbuImageLoader imageLoader;

    private HttpManager(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(context);
        final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }
        };
        imageLoader = new FanbuImageLoader(requestQueue, new ImageLoader.ImageCache() {
            @Override
            public Bitmap getBitmap(String url) {
                return cache.get(url);
            }

            @Override
            public void putBitmap(String url, Bitmap bitmap) {
                cache.put(url, bitmap);
            }
        });
    }

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager(GlobalState.getContext());
        }
        return instance;
    }

    public FanbuImageLoader getImageLoader() {
        return imageLoader;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }

    /** Folder for pictures taken or cut for upload (camera shots of the album picker). */
    public String getCachePath() {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir = new File(dir, "fanbu_images");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Posts the bitmap as a JPEG body, the entries of headers as request headers (account Q/T);
     * returns the reply text, or null when the upload failed. Runs on the caller's thread.
     */
    public String uploadImage(String url, Bitmap bitmap, String contentType, HashMap<String, String> headers) {
        if (url == null || bitmap == null) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(50000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type",
                    contentType == null || contentType.length() == 0 ? "image/jpeg" : contentType);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(jpeg.toByteArray());
            out.close();
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            return new String(HttpHandler.readAll(in), "UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Volley's ImageLoader that can also make its requests with a given ImageRequest class.
     */
    public static class FanbuImageLoader extends ImageLoader {

        private Class<? extends ImageRequest> requestClass;

        FanbuImageLoader(RequestQueue queue, ImageCache cache) {
            super(queue, cache);
        }

        public ImageContainer get(String url, ImageListener listener, int maxWidth, int maxHeight,
                                  Class<? extends ImageRequest> cls) {
            requestClass = cls;
            try {
                return get(url, listener, maxWidth, maxHeight);
            } finally {
                requestClass = null;
            }
        }

        @Override
        protected Request<Bitmap> makeImageRequest(String requestUrl, int maxWidth, int maxHeight,
                                                   ImageView.ScaleType scaleType, final String cacheKey) {
            if (requestClass == null) {
                return super.makeImageRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);
            }
            try {
                Constructor<? extends ImageRequest> c = requestClass.getConstructor(String.class,
                        Response.Listener.class, int.class, int.class, ImageView.ScaleType.class,
                        Bitmap.Config.class, Response.ErrorListener.class);
                return c.newInstance(requestUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        onGetImageSuccess(cacheKey, response);
                    }
                }, maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {
                        onGetImageError(cacheKey, error);
                    }
                });
            } catch (Exception e) {
                return super.makeImageRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey);
            }
        }
    }
}
