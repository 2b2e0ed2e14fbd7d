/*
 * Request whose raw response body is turned into an instance of clazz with Gson, as the class
 * comment says.
 */
package com.qihoo.around.fanbu.http;

import com.google.gson.Gson;
import com.qihoo.haosou.msearchpublic.util.Logger;

/**
 * 可以直接解析成对象的请求
 * @param <T>
 */
public class CGsonRequest<T> extends CHttpRequest {

    /**
     * One Gson instance is shared by every request of this class.
     */
    static Gson gson = new Gson();

    /**
     * Every response body is parsed into this target type.
     */
    Class<T> clazz = null;

    public CGsonRequest(String url, Class<T> clazz, CResponse.Listener<T> listener, CResponse.ErrorListener errorListener) {
        this(RequestMethod.GET, url, clazz, listener, errorListener);
    }

    public CGsonRequest(RequestMethod method,String url, Class<T> clazz, CResponse.Listener<T> listener, CResponse.ErrorListener errorListener){
        super(method,url,listener,errorListener);
        this.clazz = clazz;
    }

    /**
     * Any exception thrown while parsing is logged and turned into an error response of type
     * DATA_FORMAT_ERROR, with the original exception kept as the cause. The listener therefore
     * gets either a parsed object or a CError, never a thrown exception.
     */
    @Override
    protected CResponse<T> parseNetworkResponse(CNetworkResponse response) {
        try {
            T data = gson.fromJson(response.data, clazz);
            CResponse<T> result = CResponse.success(data);
            return result;
        } catch (Exception e) {
            Logger.logException(e);
            return CResponse.error(new CError(CError.ErrorType.DATA_FORMAT_ERROR,"data parse error",e));
        }
    }
}
