/*
 * Request that hands the raw response body to its listener as a String.
 */
package com.qihoo.around.fanbu.http;

public class CStringRequest extends CHttpRequest<String>{


    public CStringRequest(String url, CResponse.Listener<String> listener, CResponse.ErrorListener errorListener) {
        super(url, listener, errorListener);
    }

    public CStringRequest(RequestMethod method,String url, CResponse.Listener<String> listener, CResponse.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Always succeeds: the status code is not checked, and the data field is passed through
     * unchanged, even if it is null.
     */
    @Override
    protected CResponse<String> parseNetworkResponse(CNetworkResponse response) {
        return CResponse.success(response.data);
    }
}
