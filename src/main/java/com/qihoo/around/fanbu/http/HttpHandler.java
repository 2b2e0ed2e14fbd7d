/*
 * Sends CHttpRequests with HttpURLConnection on a pool of four worker threads and delivers the
 * outcome on the main thread. addRequest queues the request, and perform first rejects an empty
 * URL or a missing network with a CError. Otherwise execute opens the connection, writes the
 * headers and form body, and reads the status, headers and text. It then lets the request parse a
 * 2xx reply or builds an error from the status. Exceptions are turned into CErrors inside execute,
 * and the connection is disconnected in every case.
 */
package com.qihoo.around.fanbu.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.fanbu.manager.NetworkManager;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs CHttpRequests: each request is sent on a worker thread (method, url, headers, form body,
 * timeout), the reply is turned into a CNetworkResponse and parsed by the request, and the result
 * or the CError goes to the request's listeners on the main thread.
 */
public class HttpHandler {

    /**
     * At most four requests run at once; later ones wait in the pool's queue in the order they
     * were submitted.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);
    /**
     * Bound to the main looper, so listener calls happen on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void addRequest(final CHttpRequest<?> request) {
        // A null request is dropped without any callback.
        if (request == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                perform(request);
            }
        });
    }

    private static <T> void perform(final CHttpRequest<T> request) {
        CResponse<T> response;
        // The checks run in this order, so an empty URL is reported as URL_IS_NULL even when there
        // is no network. The network check is skipped while GlobalState has no context.
        if (TextUtils.isEmpty(request.getUrl())) {
            response = CResponse.error(new CError(CError.ErrorType.URL_IS_NULL, "url is null"));
        } else if (GlobalState.getContext() != null
                && NetworkManager.getInstance(GlobalState.getContext()).isNoNetwork()) {
            response = CResponse.error(new CError(CError.ErrorType.NETWORK_IS_UNVALID, "no network"));
        } else {
            response = execute(request);
        }
        final CResponse<T> result = response;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only one listener runs: the success listener on success, otherwise the error
                // listener. Either may be null, and then the outcome is dropped.
                if (result.isSuccess()) {
                    if (request.getListener() != null) {
                        request.getListener().onResponse(result.result);
                    }
                } else if (request.getErrorListener() != null) {
                    request.getErrorListener().onErrorResponse(result.error);
                }
            }
        });
    }

    private static <T> CResponse<T> execute(CHttpRequest<T> request) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // The same timeout applies to connecting and to each read, not to the request as a
            // whole.
            conn.setConnectTimeout(request.getTimeoutMs());
            conn.setReadTimeout(request.getTimeoutMs());
            conn.setRequestMethod(request.getMethod().name());
            Map<String, String> headers = request.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) {
                        conn.setRequestProperty(e.getKey(), e.getValue());
                    }
                }
            }
            if (request.getMethod() == CHttpRequest.RequestMethod.POST) {
                byte[] body = request.getBody();
                conn.setDoOutput(true);
                // The default form Content-Type is added only when the caller's map has no key
                // spelled exactly "Content-Type". Its charset comes from the request's params
                // encoding.
                if (headers == null || !headers.containsKey("Content-Type")) {
                    conn.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded; charset=" + request.getParamsEncoding());
                }
                // Getting the output stream sends the request headers, so every header must be set
                // before this point.
                OutputStream out = conn.getOutputStream();
                if (body != null) {
                    out.write(body);
                }
                out.close();
            }
            int status = conn.getResponseCode();
            Header[] respHeaders = readHeaders(conn);
            // For status 400 or above the body comes from the error stream, which may be null; the
            // text is then null.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String charset = hasCharset(respHeaders) ? CResponse.parseCharset(respHeaders) : "UTF-8";
            String data = in == null ? null : new String(readAll(in), charset);
            CNetworkResponse networkResponse = new CNetworkResponse(status, data, respHeaders);
            if (status >= 200 && status < 300) {
                return request.parseNetworkResponse(networkResponse);
            }
            // For example, 404 gives SERVER_ERROR_4XX, 503 gives SERVER_ERROR_5XX and 304 gives
            // SERVER_ERROR_OTHER. The raw response is attached so the caller can read the body.
            CError.ErrorType type = status >= 500 ? CError.ErrorType.SERVER_ERROR_5XX
                    : status >= 400 ? CError.ErrorType.SERVER_ERROR_4XX : CError.ErrorType.SERVER_ERROR_OTHER;
            CError error = new CError(type, "http status " + status);
            error.setNetworkResponse(networkResponse);
            return CResponse.error(error);
        } catch (IOException e) {
            return CResponse.error(new CError(CError.ErrorType.IO_EXCEPTION, String.valueOf(e.getMessage()), e));
        } catch (Exception e) {
            return CResponse.error(new CError(CError.ErrorType.UNKNOWN_ERROR, String.valueOf(e.getMessage()), e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** A reply without a declared charset is read as UTF-8, the rebate API's encoding. */
    private static boolean hasCharset(Header[] headers) {
        for (Header h : headers) {
            if ("Content-Type".equals(h.getName()) && h.getValue() != null && h.getValue().contains("charset=")) {
                return true;
            }
        }
        return false;
    }

    private static Header[] readHeaders(HttpURLConnection conn) {
        List<Header> list = new ArrayList<Header>();
        for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
            // HttpURLConnection lists the status line under a null key, so it is skipped.
            if (e.getKey() == null) {
                continue;
            }
            // Any spelling of Content-Type is stored as "Content-Type" so that hasCharset, which
            // compares names exactly, finds it.
            String name = e.getKey().equalsIgnoreCase("Content-Type") ? "Content-Type" : e.getKey();
            for (String v : e.getValue()) {
                list.add(new BasicHeader(name, v));
            }
        }
        return list.toArray(new Header[list.size()]);
    }

    /**
     * Closes the stream itself once it reaches the end, so callers must not reuse it.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
