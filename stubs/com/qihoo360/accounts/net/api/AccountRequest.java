/*
 * Stand-in for the account SDK's account-API request. It contacts no server: the methods the app
 * calls are answered from the local account store (sso.a.k) and the SDK's own country list
 * (res/raw/qihoo_accounts_state_list.json), on the given looper (the main one by default):
 * - CommonAccount.getSecurityInfo (param qid, cookies Q and T of that account): "secmobile" is
 *   "+86" and the account's bound mobile, or "" when none is bound;
 * - CommonAccount.getStateList: "data" is the country list (state, zone, pattern).
 * A wrong or stale Q/T answers error 10000/155, any other method error 10002/20105.
 */
package com.qihoo360.accounts.net.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.R;
import com.qihoo360.accounts.net.api.listener.ResultCallback;
import com.qihoo360.accounts.net.api.model.response.ResponseData;
import com.qihoo360.accounts.net.http.ResponseType;
import com.qihoo360.accounts.sso.a.k;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class AccountRequest {
    private final Context context;
    private final ResultCallback callback;
    private final Handler handler;

    public AccountRequest(Context context, String authKey, String authValue, ResultCallback callback) {
        this(context, authKey, authValue, callback, Looper.getMainLooper());
    }

    public AccountRequest(Context context, String authKey, String authValue, ResultCallback callback, Looper looper) {
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.handler = new Handler(looper);
    }

    public void request(final String method, final List<NameValuePair> params, final Map<String, String> cookies,
                        Map<String, String> headers, ResponseType type, final String key) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                answer(method, params, cookies, key);
            }
        });
    }

    private void answer(String method, List<NameValuePair> params, Map<String, String> cookies, String key) {
        JSONObject response = new JSONObject();
        try {
            if ("CommonAccount.getSecurityInfo".equals(method)) {
                QihooAccount account = k.a(context, null, null, null).byQid(param(params, "qid"));
                if (account == null || cookies == null || !TextUtils.equals(cookies.get("Q"), account.c)
                        || !TextUtils.equals(cookies.get("T"), account.d)) {
                    callback.onError(10000, 155, "登录状态已失效，请重新登录", null);
                    return;
                }
                String mobile = account.getPhoneNumber();
                response.put("secmobile", TextUtils.isEmpty(mobile) ? "" : "+86" + mobile);
            } else if ("CommonAccount.getStateList".equals(method)) {
                response.put("data", new JSONArray(readRaw(R.raw.qihoo_accounts_state_list)));
            } else {
                callback.onError(10002, 20105, method, null);
                return;
            }
        } catch (Exception e) {
            callback.onError(10002, 20101, e.toString(), null);
            return;
        }
        callback.onResponse(new ResponseData(key == null ? response.toString() : response.optString(key)));
    }

    private static String param(List<NameValuePair> params, String name) {
        if (params != null) {
            for (NameValuePair p : params) {
                if (name.equals(p.getName())) {
                    return p.getValue();
                }
            }
        }
        return null;
    }

    private String readRaw(int id) throws Exception {
        InputStream in = context.getResources().openRawResource(id);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
