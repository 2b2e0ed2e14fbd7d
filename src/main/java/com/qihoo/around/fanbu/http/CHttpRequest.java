/*
 * Base for one HTTP call, holding method, URL, params, headers, timeout, body and the success and
 * error listeners. Subclasses supply parseNetworkResponse to turn a CNetworkResponse into a
 * CResponse. The body is built lazily from params the first time getBody is read.
 */
package com.qihoo.around.fanbu.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public abstract class CHttpRequest<T> {

    private RequestMethod method = RequestMethod.GET;
    private String url = null;
    private Map<String, String> params;
    private Map<String, String> headers;
    /**
     * Defaults to 30000 ms unless setTimeoutMs changes it.
     */
    private int timeoutMs = 30 * 1000;//30秒
    private byte[] body = null;
    /**
     * Used both for URL-encoding each key and value and for turning the joined string into bytes.
     */
    private String paramsEncoding = "UTF-8";
    private CResponse.Listener<T> listener = null;
    private CResponse.ErrorListener errorListener = null;

    protected String getParamsEncoding() {
        return paramsEncoding;
    }

    public CHttpRequest(String url, CResponse.Listener<T> listener, CResponse.ErrorListener errorListener) {
        this(RequestMethod.GET, url, listener, errorListener);
    }

    public CHttpRequest(RequestMethod method, String url, CResponse.Listener<T> listener, CResponse.ErrorListener errorListener) {
        this.method = method;
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    public static enum RequestMethod {
        GET,
        POST
    }

    /**
     * Each subclass decides here whether a raw response becomes a success or an error.
     */
    protected abstract CResponse<T> parseNetworkResponse(CNetworkResponse response);

    public RequestMethod getMethod() {
        return method;
    }

    public void setMethod(RequestMethod method) {
        this.method = method;
    }

    public CResponse.Listener<T> getListener() {
        return listener;
    }

    public void setListener(CResponse.Listener<T> listener) {
        this.listener = listener;
    }

    public CResponse.ErrorListener getErrorListener() {
        return errorListener;
    }

    public void setErrorListener(CResponse.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    protected Map<String, String> getParams() {
        return params;
    }

    /**
     * Takes a HashMap but stores it behind the Map type. Set params before the first getBody call,
     * because the body is built from them only once.
     */
    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    protected Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    /**
     * An explicit body from setBody wins. Otherwise the params are encoded once and cached, so
     * later setParams calls change nothing unless setBody(null) is called first. With no params
     * the body stays null.
     */
    public byte[] getBody() {
        if (body == null) {
            body = getParams() == null ? null : encodeParameters(getParams(), getParamsEncoding());
        }
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * Example: {a=1, b=x y} gives a=1&b=x+y& with a trailing ampersand, in HashMap iteration
     * order. URLEncoder turns the space into a plus sign.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // Turns the checked encoding exception into an unchecked one, so getBody declares no
            // exceptions.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

}
