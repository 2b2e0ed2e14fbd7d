package com.qihoo.around.util;

import com.qihoo.around._public.http.FinalHttp;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A blocking HTTP request for the shake page: mode 0 is a GET of url, mode 1 a POST of body.
 * The response carries the status code and the body.
 */
public class ShareApi {

    public static class ShareRequest {
        public String url;
        public int mode;
        public String body;
    }

    public static class ShareResponse {
        public int code;
        public String data;
    }

    /** null when the request is incomplete; code 0 when the connection failed. */
    public static ShareResponse execute(ShareRequest request) {
        if (request == null || request.url == null) {
            return null;
        }
        ShareResponse response = new ShareResponse();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(FinalHttp.toAscii(request.url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (request.mode == 1) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write((request.body == null ? "" : request.body).getBytes("UTF-8"));
                out.close();
            }
            response.code = conn.getResponseCode();
            InputStream in = response.code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            if (in != null) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                in.close();
                response.data = buf.toString("UTF-8");
            }
        } catch (Exception e) {
            response.code = 0;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return response;
    }
}
