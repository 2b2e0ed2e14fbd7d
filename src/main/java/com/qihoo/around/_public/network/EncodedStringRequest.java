/*
 * Volley string request whose form body is built from PushHelper's base query followed by the
 * caller's payload. That text is URL-encoded as UTF-8 and Base64-encoded into a single msg field,
 * sent alongside a fixed p field.
 */
package com.qihoo.around._public.network;

import android.text.TextUtils;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

final class EncodedStringRequest extends StringRequest {
    /**
     * Read each time getParams runs, so later appends to the builder change the body.
     */
    final StringBuilder payload;

    EncodedStringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, StringBuilder params) {
        super(method, url, listener, errorListener);

        this.payload = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        try {
            String base64MsgString = Base64.encodeToString(
                    URLEncoder.encode(PushHelper.buildBaseQuery() + payload, "utf-8").
                            getBytes(), Base64.NO_WRAP);

            String base64MsgStringFormat = null;
            // An empty encoding falls back to the parent's parameters instead of sending an empty
            // msg.
            if (TextUtils.isEmpty(base64MsgString)) {
                return super.getParams();
            }
            base64MsgStringFormat = base64MsgString.replaceAll("\n", "").trim();
            Map<String, String> params = new HashMap<String, String>();
            params.put("p", "360around_app_net");
            params.put("msg", base64MsgStringFormat);
            return params;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return super.getParams();
    }
}
