/*
 * Maps the two supported HTTP methods to the integer method codes that Volley's Request expects.
 */
package com.qihoo.around.fanbu.http;

import com.android.volley.Request;

/**
 * Options of the rebate JSON requests.
 */
public class MSearchRequestOption {

    public enum HttpMethod {
        GET(Request.Method.GET),
        POST(Request.Method.POST);

        final int volleyMethod;

        HttpMethod(int volleyMethod) {
            this.volleyMethod = volleyMethod;
        }
    }
}
