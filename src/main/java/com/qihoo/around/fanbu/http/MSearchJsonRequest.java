/*
 * Extends Volley's JsonObjectRequest so callers can add headers after construction. getHeaders
 * merges them over Volley's own headers when the request is sent.
 */
package com.qihoo.around.fanbu.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A Volley JSON request that carries extra headers (account and location headers).
 */
public class MSearchJsonRequest extends JsonObjectRequest {

    /**
     * Extra headers added through Addheader, kept separately for each request.
     */
    private final HashMap<String, String> headers = new HashMap<String, String>();

    /**
     * Private, so requests are made through GetInstance, which maps the HttpMethod enum to
     * Volley's method code.
     */
    private MSearchJsonRequest(int method, String url, JSONObject body,
                               Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }

    public static MSearchJsonRequest GetInstance(MSearchRequestOption.HttpMethod method, String url, JSONObject body,
                                                 Response.Listener<JSONObject> listener,
                                                 Response.ErrorListener errorListener) {
        return new MSearchJsonRequest(method.volleyMethod, url, body, listener, errorListener);
    }

    /**
     * A null name or value is ignored; adding the same name again replaces its earlier value.
     */
    public void Addheader(String name, String value) {
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Copies the base headers first, so an added header with the same name wins over the base
        // one.
        HashMap<String, String> all = new HashMap<String, String>(super.getHeaders());
        all.putAll(headers);
        return all;
    }
}
