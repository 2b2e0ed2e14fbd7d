/*
 * Holds one lazily built, process-wide HttpManager bound to the application context. It in turn
 * lazily builds a single Volley RequestQueue and three ImageLoaders that all share it. The queue's
 * HurlStack rewrites every URL through FinalHttp.toAscii before connecting, so Volley requests and
 * image downloads get the same percent-encoding as FinalHttp. The loaders differ only in the
 * BitmapCache they are given. uploadImage sits outside the queue and makes one synchronous
 * multipart POST with HttpURLConnection.
 */
package com.qihoo.around._public.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.qihoo.around._public.cache.BitmapCache;
import com.qihoo.around._public.session.GlobalState;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * The app's one Volley request queue and its image loaders:
 * - getImageLoader: memory cache plus a disk cache under the app's cache dir ("images");
 * - getImageLoaderWithoutSd: memory cache only (avatars, notification icons);
 * - getFirstPageImageLoader: its own disk cache ("first_page") so the splash picture stays;
 * plus a blocking multipart upload of a picture.
 */
public class HttpManager {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static HttpManager instance;

    private final Context context;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private ImageLoader imageLoaderWithoutSd;
    private ImageLoader firstPageImageLoader;

    private HttpManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized on the class, so threads racing on the first call still get one instance;
     * GlobalState must already hold a context by then.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager(GlobalState.getContext());
        }
        return instance;
    }

    /**
     * Synchronized on the instance, like the loader getters, so concurrent first calls build one
     * queue. The loader getters call this while holding the same lock, which works because the
     * lock is reentrant.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Request URLs go out with non-ASCII characters percent-encoded (FinalHttp.toAscii).
            requestQueue = Volley.newRequestQueue(context, new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return FinalHttp.toAscii(originalUrl);
                }
            }));
        }
        return requestQueue;
    }

    /**
     * Send requests through here rather than building another queue, so all traffic shares one
     * Volley cache and one set of dispatcher threads.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        getRequestQueue().add(request);
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // getCachePath creates the images directory if it is missing before the cache gets the
            // path.
            imageLoader = new ImageLoader(getRequestQueue(), new BitmapCache(new File(getCachePath())));
        }
        return imageLoader;
    }

    public synchronized ImageLoader getImageLoaderWithoutSd() {
        if (imageLoaderWithoutSd == null) {
            imageLoaderWithoutSd = new ImageLoader(getRequestQueue(), new BitmapCache());
        }
        return imageLoaderWithoutSd;
    }

    public synchronized ImageLoader getFirstPageImageLoader() {
        if (firstPageImageLoader == null) {
            // Uses internal cache storage only, unlike getImageLoader, so these files do not
            // depend on external storage being mounted.
            File dir = new File(context.getCacheDir(), "first_page");
            firstPageImageLoader = new ImageLoader(getRequestQueue(), new BitmapCache(dir));
        }
        return firstPageImageLoader;
    }

    /** The picture cache directory (external cache when there is one). */
    public String getCachePath() {
        // getExternalCacheDir returns null when external storage is unavailable, hence the
        // fallback to internal storage.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "images");
        if (!dir.exists()) {
            // Checked on every call, so a directory removed when the cache is cleared is made
            // again.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Posts the bitmap (JPEG, form field "file") and the params as one multipart form and answers
     * the response body, or null on failure. Blocks: call it off the main thread.
     */
    public String uploadImage(String url, Bitmap bitmap, String fileName, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || bitmap == null) {
            return null;
        }
        if (TextUtils.isEmpty(fileName)) {
            fileName = "image.jpg";
        }
        // The boundary includes the current time in milliseconds, which makes it unlikely to
        // appear inside the JPEG bytes or the param values.
        String boundary = "----around" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // The whole image is compressed to JPEG at quality 90 in memory before any connection
            // is opened, so the encoded bytes are held in full alongside the bitmap.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);

            conn = (HttpURLConnection) new URL(FinalHttp.toAscii(url)).openConnection();
            conn.setDoOutput(true);
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            // Text fields go first, each as its own part: "--boundary", a Content-Disposition line
            // naming the field, a blank line, then the value and CRLF; a null value is sent as
            // empty.
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                            + "\"\r\n\r\n" + (e.getValue() == null ? "" : e.getValue()) + "\r\n").getBytes("UTF-8"));
                }
            }
            // The file part follows the fields, and its body is the raw JPEG bytes.
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                    + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
            out.write(jpeg.toByteArray());
            // The leading CRLF ends the JPEG data, and the "--" after the boundary marks the last
            // part.
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
            out.flush();
            out.close();
            // Reading the response code sends the finished body and waits for the server's answer.
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                // A non-2xx answer gives null, just as an exception does, so callers cannot tell
                // the two apart.
                return null;
            }
            // readAll decodes the body as UTF-8 and closes the stream.
            return FinalHttp.readAll(conn.getInputStream(), null);
        } catch (Exception e) {
            return null;
        } finally {
            // conn stays null if the URL could not be built or opened, hence the check.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
