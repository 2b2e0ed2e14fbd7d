/*
 * Immutable holder for a raw HTTP result: status code, body text and headers.
 */
package com.qihoo.around.fanbu.http;

import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.HttpStatus;

public class CNetworkResponse {

    public final int statusCode;
    public final String data;
    public final Header[] headers;

    public CNetworkResponse(int statusCode, String data, Header[] headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }

    /**
     * Assumes a successful call, filling statusCode with HttpStatus.SC_OK, which is 200.
     */
    public CNetworkResponse(String data,Header[] headers){
        this(HttpStatus.SC_OK,data,headers);
    }

    /**
     * Leaves headers null. CResponse.parseCharset treats null headers as absent and falls back to
     * ISO-8859-1.
     */
    public CNetworkResponse(int statusCode, String data) {
        this(statusCode, data, null);
    }

    @Override
    public String toString() {
        return "CNetworkResponse{" +
                "statusCode=" + statusCode +
                ", data='" + data + '\'' +
                ", headers=" + Arrays.toString(headers) +
                '}';
    }
}
