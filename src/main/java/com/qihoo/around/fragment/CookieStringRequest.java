/*
 * Volley string request for the home page that attaches a Cookie header. The header is built from
 * two location parameter strings: one from the LocationParams defaults and one from the session's
 * longitude and latitude.
 */
package com.qihoo.around.fragment;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around._public.util.LocationParams;

import java.util.HashMap;
import java.util.Map;

class CookieStringRequest extends StringRequest {

    final TabHomePageFragment fragment;

    /**
     * Method, URL and both listeners pass straight to StringRequest; only the headers differ.
     */
    CookieStringRequest(TabHomePageFragment fragment, int i, String s, Response.Listener<String> stringListener, Response.ErrorListener errorListener) {
        super(i, s, stringListener, errorListener);
        this.fragment = fragment;
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        try {
            String poi_len = null;
            String poi = null;
            String len_a = null;
            String poi_a = null;
            // Each string is split on & and its second and third pairs supply the values. For
            // example, "a=1&poi_len=8&poi=xy" gives poi_len 8 and poi xy.
            String cookies = LocationParams.buildPoiParams();
            String cookies_a = LocationParams.buildPoiParams(
                                   AccountSession.getInstance().getLongitude(),
                                   AccountSession.getInstance().getLatitude());
            // A null build result leaves its two values null, and string concatenation then writes
            // the text null into the cookie.
            if (cookies != null) {
                String[] tmp = cookies.split("\\&");
                poi_len = tmp[1].split("=")[1];
                poi = tmp[2].split("=")[1];
            }
            if (cookies_a != null) {
                String[] tmp = cookies_a.split("\\&");
                len_a = tmp[1].split("=")[1];
                poi_a = tmp[2].split("=")[1];
            }
            // The header is put only after all four values are parsed. If a string has fewer than
            // three parts, or a pair lacks =, the exception is logged and an empty map is
            // returned, so the request goes out without a cookie.
            headers.put("Cookie", "poi_len=" + poi_len +
                          ";poi=" + poi +
                          ";poi_a=" + poi_a +
                          ";poi_len_a=" + len_a);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

}
