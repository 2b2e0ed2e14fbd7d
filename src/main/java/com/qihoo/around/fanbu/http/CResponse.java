/*
 * Result of parsing a request: either a value or a CError, built only through success and error.
 * It also declares the listener types requests call back and a helper that reads the charset from
 * response headers.
 */
package com.qihoo.around.fanbu.http;

import org.apache.http.Header;

public class CResponse<T> {

    public final T result;

    public final CError error;

    public static <T> CResponse<T> success(T result) {
        return new CResponse<T>(result);
    }

    public static <T> CResponse<T> error(CError error) {
        return new CResponse<T>(error);
    }

    /** Returns whether this response is considered successful. */
    public boolean isSuccess() {
        return error == null;
    }

    public static abstract class Listener<T> {
        public abstract void onResponse(T result);
    }


    /**
     * The two private constructors each fill one field and set the other to null, so a response
     * never holds both.
     */
    private CResponse(T result) {
        this.result = result;
        this.error = null;
    }

    private CResponse(CError error) {
        this.result = null;
        this.error = error;
    }

    /**
     * Only the first header named exactly Content-Type, matched case-sensitively, is read. In the
     * example below, splitting on semicolons gives text/html and charset=GB2312. The loop skips
     * index 0, the media type, and splits the rest on an equals sign, returning GB2312. A form
     * like charset = GB2312, with spaces around the equals sign, does not match. Without a match
     * the method returns ISO-8859-1.
     */
    public static String parseCharset(Header[] headers) {
        String charset = null;
        if (headers != null) {
            for (int i = 0, size = headers.length; i < size; i++) {
                Header header = headers[i];
                if (!"Content-Type".equals(header.getName())) {
                    continue;
                }
                String contentType = header.getValue();
                if (contentType == null) {
                    break;
                }
                // content-type: text/html; charset=GB2312
                String[] split = contentType.split(";");
                if (split != null && split.length > 0) {
                    for (int j = 1; j < split.length; j++) {
                        String string = split[j].trim();
                        // charset = GB2312
                        String[] pair = string.split("=");
                        if (pair != null && pair.length == 2
                                && pair[0].equals("charset")) {
                            charset = pair[1];
                            break;
                        }
                    }
                }
                break;
            }
        }
        if (charset == null) {
            charset = "ISO-8859-1";
        }
        return charset;
    }

    public static abstract class ErrorListener {

        public abstract void onErrorResponse(CError error);

        /**
         * Does nothing by default; subclasses override it only if they need it.
         */
        public void formatedOpError(int errno, String errmsg){};

    }
}
