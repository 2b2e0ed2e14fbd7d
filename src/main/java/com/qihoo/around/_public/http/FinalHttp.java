/*
 * Fetches a URL with HttpURLConnection and returns the body as text. It can do this blocking, or
 * on a small shared thread pool with the result handed back through a main-thread Handler. fetch
 * is the single request path: it percent-encodes the URL with toAscii, rejects any status outside
 * 200–299 with an HttpStatusException that carries the code, and reads the body through readAll.
 * HttpManager also uses toAscii and readAll for its queue and uploads.
 */
package com.qihoo.around._public.http;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.around._public.callback.RequestCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain HTTP GET: getSync answers the body as a String (null on any failure); get runs the same
 * request on a worker thread and reports to the callback on the main thread.
 */
public class FinalHttp {

    /**
     * Shared by every FinalHttp instance; at most three fetches run at once and further ones wait
     * in the pool's queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    /**
     * Used for both the connect timeout and the read timeout, so connecting and each read may each
     * wait up to 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Blocks the calling thread; a non-2xx status, a timeout or a malformed URL all come back as
     * the same null.
     */
    public Object getSync(String url) {
        try {
            return fetch(url);
        } catch (Exception e) {
            return null;
        }
    }

    public void get(final String url, final RequestCallback<Object> callback) {
        if (callback != null) {
            // onStart runs synchronously on the caller's thread, before the request is even handed
            // to the pool.
            callback.onStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = fetch(url);
                    // Every callback method is posted to the main thread, never called on the
                    // worker.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(body);
                            }
                        }
                    });
                } catch (final HttpStatusException e) {
                    // HttpStatusException has to be caught before the general Exception so its
                    // status reaches the callback; a 404 answer gives onFailure(e, 404, "HTTP
                    // 404").
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(e, e.status, e.getMessage());
                            }
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                // Network and I/O errors have no HTTP status, so 0 is reported.
                                callback.onFailure(e, 0, e.toString());
                            }
                        }
                    });
                }
            }
        });
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    static String fetch(String url) throws IOException {
        // toAscii runs first so that a URL with spaces or Chinese characters reaches the server
        // percent-encoded.
        HttpURLConnection conn = (HttpURLConnection) new URL(toAscii(url)).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        try {
            int status = conn.getResponseCode();
            // Only 2xx counts as success: 304 and 500 both throw.
            if (status < 200 || status >= 300) {
                throw new HttpStatusException(status, "HTTP " + status);
            }
            return readAll(conn.getInputStream(), conn.getContentEncoding());
        } finally {
            // Runs on success and on every throw, releasing the connection.
            conn.disconnect();
        }
    }

    /**
     * The URL with spaces and non-ASCII characters percent-encoded as UTF-8 (existing %xx escapes
     * stay), as Android's HttpURLConnection sends them; a plain JVM would send raw bytes.
     */
    public static String toAscii(String url) {
        if (url == null) {
            return null;
        }
        StringBuilder sb = null;
        // Walks by code point, not by char, so a surrogate pair such as an emoji is encoded as one
        // 4-byte UTF-8 sequence and not as two broken halves.
        for (int i = 0; i < url.length(); ) {
            int cp = url.codePointAt(i);
            int n = Character.charCount(cp);
            if (cp > 0x7f || cp == ' ') {
                if (sb == null) {
                    // The builder is made only at the first character that needs encoding, copying
                    // the untouched prefix; a URL with nothing to encode is returned as the same
                    // String.
                    sb = new StringBuilder(url.length() + 16).append(url, 0, i);
                }
                try {
                    for (byte b : new String(Character.toChars(cp)).getBytes("UTF-8")) {
                        // Each byte becomes %HH in upper-case hex, and the 0xf masks take the
                        // nibbles of Java's signed bytes. So 'é' (UTF-8 C3 A9) gives "%C3%A9" and
                        // a space gives "%20".
                        sb.append('%').append(Character.toUpperCase(Character.forDigit((b >> 4) & 0xf, 16)))
                                .append(Character.toUpperCase(Character.forDigit(b & 0xf, 16)));
                    }
                } catch (java.io.UnsupportedEncodingException e) {
                    // UTF-8 is a required charset on Android and the JVM, so this branch is not
                    // expected to run.
                    sb.appendCodePoint(cp);
                }
            } else if (sb != null) {
                sb.appendCodePoint(cp);
            }
            i += n;
        }
        return sb == null ? url : sb.toString();
    }

    static String readAll(InputStream in, String charset) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // The bytes are decoded as UTF-8 whatever charset argument is passed.
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when a read throws.
            in.close();
        }
    }

    /**
     * Extends IOException so fetch's throws clause covers it, while get can still catch it first
     * to read the status.
     */
    static class HttpStatusException extends IOException {
        final int status;

        HttpStatusException(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }
}
