/*
 * Sends signed form POSTs to the wallet server and hands each answer to an ApiCallback on the main
 * thread. post builds the form and the cookie header on the calling thread, then a daemon thread
 * runs execute, which writes the URL-encoded body and reads the reply. execute ends in
 * deliverFailure or deliverAnswer. Both post to the shared main-thread handler and first ask
 * dropped whether the answer should still be delivered. deliverAnswer parses the JSON and chooses
 * between the success path and the server-error path of the callback.
 */
package com.valvifen.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garvotor.framework.Logger;
import com.garvotor.framework.MD5;
import com.garvotor.framework.http.DownloadTask;
import com.garvotor.framework.http.RequestParams;
import com.garvotor.framework.util.Utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Wallet API client. Each call POSTs the given form parameters plus the common ones (platform,
 * mpack version, SDK version, channel id, order number, the signed-in qid) with the account's Q and
 * T cookies, and a sign: the MD5 of all parameters sorted by name as "k=v&k=v". The answer is JSON:
 * errno "0"/"0000" is success (onSuccess gets the whole object; "record" holds the data), any other
 * errno goes to onResult(errno, errmsg, record). The callback runs on the main thread.
 */
public class ApiClient {

    private static final String TAG = "ApiClient";
    /**
     * Used for both the connect and the read timeout, in milliseconds; if either expires,
     * HttpURLConnection throws SocketTimeoutException, which ends in CODE_TIMEOUT.
     */
    private static final int TIMEOUT = 15000;

    /**
     * Shared by every client; runnables posted here run on the main thread in the order they were
     * posted.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Context context;

    public ApiClient(Context context) {
        this.context = context;
    }

    /**
     * Number of the order a pay request belongs to; null outside the pay screens.
     */
    protected String getOrderNo() {
        // When this returns null, putIfAbsent skips it, so order_no is left out of both the form
        // and the sign.
        return null;
    }

    public DownloadTask sendRequest(String url, RequestParams params, ApiCallback callback) {
        return post(url, params, callback);
    }

    public DownloadTask post(final String url, RequestParams params, final ApiCallback callback) {
        // Set before the thread starts, so messageOf can turn codes into text when a hook calls
        // fail.
        callback.setContext(context);
        final DownloadTask task = new DownloadTask();
        // Form and headers are built here on the calling thread, so an account change after this
        // call does not affect this request.
        final Map<String, String> form = buildParams(params);
        final Map<String, String> headers = buildHeaders();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                execute(task, url, form, headers, callback);
            }
        }, TAG);
        // A daemon thread does not keep the JVM from exiting while a request is still pending.
        thread.setDaemon(true);
        thread.start();
        // Returned at once; if the task reports cancelled by the time the answer arrives, dropped
        // discards the answer.
        return task;
    }

    private Map<String, String> buildParams(RequestParams params) {
        // A TreeMap keeps keys sorted by name, which gives a fixed order for the sign string and
        // the body.
        TreeMap<String, String> form = new TreeMap<String, String>();
        if (params != null) {
            // Caller parameters go in first, so none of the common values below can replace them.
            form.putAll(params.getParams());
        }
        putIfAbsent(form, "platform", context.getString(QPWalletR.string.qp_wallet_platform));
        putIfAbsent(form, "mpack_version", context.getString(QPWalletR.string.qp_wallet_mpack_version));
        putIfAbsent(form, "sdk_version", QPWalletEnv.VERSION);
        putIfAbsent(form, "toid", Utils.toid);
        putIfAbsent(form, "order_no", getOrderNo());
        QPAccountInfo account = account();
        if (account != null) {
            putIfAbsent(form, "qid", account.mQid);
        }
        // Example: form {amount=10, platform=a} gives "amount=10&platform=a". Values are joined
        // raw, not URL-encoded, and sign is added only after hashing, so it is not part of its own
        // input.
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        form.put("sign", MD5.getMD5(sb.toString()));
        return form;
    }

    private static void putIfAbsent(Map<String, String> form, String key, String value) {
        // Null or empty values are skipped, and a key the caller already set keeps its value.
        if (!TextUtils.isEmpty(value) && !form.containsKey(key)) {
            form.put(key, value);
        }
    }

    private Map<String, String> buildHeaders() {
        TreeMap<String, String> headers = new TreeMap<String, String>();
        QPAccountInfo account = account();
        if (account != null) {
            List<String> cookies = new ArrayList<String>();
            if (!TextUtils.isEmpty(account.mQCookie)) {
                cookies.add("Q=" + account.mQCookie);
            }
            if (!TextUtils.isEmpty(account.mTCookie)) {
                cookies.add("T=" + account.mTCookie);
            }
            // With both cookies the header is "Q=x; T=y", with one only that one, and with neither
            // no Cookie header is sent.
            if (!cookies.isEmpty()) {
                headers.put("Cookie", TextUtils.join("; ", cookies));
            }
        }
        return headers;
    }

    private QPAccountInfo account() {
        try {
            QPWalletHelper helper = QPWalletEnv.getInstance().getWalletHelper();
            return helper == null ? null : helper.getAccountInfo(context);
        } catch (Exception e) {
            return null;
        }
    }

    private void execute(DownloadTask task, String url, Map<String, String> form,
                         Map<String, String> headers, ApiCallback callback) {
        HttpURLConnection conn = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : form.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Only the body is URL-encoded; the sign was computed over the raw values.
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            byte[] data = body.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            for (Map.Entry<String, String> h : headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            // Any status other than 200 becomes a CODE_NETWORK failure with the status in its
            // message, and the body is not read.
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                deliverFailure(task, callback, ApiCallback.CODE_NETWORK, "网络异常(" + status + ")，请稍后重试");
                return;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            // Reads the whole reply into memory before decoding it as UTF-8, so a multi-byte
            // character is never split across chunks.
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            deliverAnswer(task, callback, new String(buf.toByteArray(), "UTF-8"));
        } catch (SocketTimeoutException e) {
            deliverFailure(task, callback, ApiCallback.CODE_TIMEOUT, "网络超时，请稍后重试");
        } catch (Exception e) {
            Logger.e(TAG, e);
            deliverFailure(task, callback, ApiCallback.CODE_NETWORK, "网络异常，请稍后重试");
        } finally {
            // Runs on every path, including the early return for a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private boolean dropped(DownloadTask task, ApiCallback callback) {
        // Runs on the main thread for every delivered outcome, and finish is called before the
        // cancel check.
        task.finish();
        if (task.isCancelled()) {
            return true;
        }
        // Only callbacks built with cancelable true are dropped for a finishing activity; with a
        // non-Activity context they are never dropped here.
        return callback.isCancelable() && context instanceof Activity && ((Activity) context).isFinishing();
    }

    private void deliverFailure(final DownloadTask task, final ApiCallback callback, final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!dropped(task, callback)) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    private void deliverAnswer(final DownloadTask task, final ApiCallback callback, final String text) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (dropped(task, callback)) {
                    return;
                }
                JSONObject json;
                try {
                    json = new JSONObject(text);
                } catch (Exception e) {
                    // Text that cannot be parsed goes through fail, so the message is the
                    // data-invalid string from messageOf.
                    callback.fail(ApiCallback.CODE_DATA_INVALID);
                    return;
                }
                // A missing errno counts as "0", so an object without one is treated as success.
                String errno = json.optString("errno", "0");
                if ("0".equals(errno) || "0000".equals(errno)) {
                    callback.onSuccess(json);
                } else {
                    // Example: {"errno":"1001","errmsg":"x"} gives onResult("1001","x",null),
                    // which by default ends in onFailure(CODE_SERVER_ERROR,"x").
                    callback.onResult(errno, json.optString("errmsg"), json.optJSONObject("record"));
                }
            }
        });
    }
}
