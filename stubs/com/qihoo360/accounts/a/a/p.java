/* Stand-in for the account SDK's user-info request (obfuscated form of AccountRequest): answered
 * locally by net.api.AccountRequest, the result goes to the a.a.a.e callback on the given looper. */
package com.qihoo360.accounts.a.a;

import android.content.Context;
import android.os.Looper;

import com.qihoo360.accounts.a.a.a.e;
import com.qihoo360.accounts.a.a.c.a.k;
import com.qihoo360.accounts.a.a_2.a_3;
import com.qihoo360.accounts.net.api.AccountRequest;
import com.qihoo360.accounts.net.api.listener.ResultCallback;
import com.qihoo360.accounts.net.api.model.response.ResponseData;
import com.qihoo360.accounts.net.http.ResponseType;

import org.apache.http.NameValuePair;

import java.util.List;
import java.util.Map;

public class p {
    private final AccountRequest request;

    public p(Context context, com.qihoo360.accounts.a.a.c.b config, Looper looper, final e callback) {
        request = new AccountRequest(context, config.a, config.b, new ResultCallback() {
            @Override
            public void onResponse(ResponseData rd) {
                callback.a(new k(rd.getData()));
            }

            @Override
            public void onError(int errorCode, int errorNo, String errorMessage, ResponseData rd) {
                callback.a(errorCode, errorNo, errorMessage, rd == null ? null : new k(rd.getData()));
            }
        }, looper);
    }

    public void a(String method, List<NameValuePair> params, Map<String, String> cookies, Map<String, String> headers,
                  a_3 type, String key) {
        request.request(method, params, cookies, headers, ResponseType.RESPONSE_STRING, key);
    }
}
