/*
 * Builds the app's authenticated HTTP calls for the user record, a payment code and its status, a
 * reward post and a shop list, and hands each Gson-parsed reply to a caller-supplied listener.
 * Every method returns at once without sending anything when its listener is null, because that
 * listener is the only way results come back. Four calls go through CStringRequest on
 * HttpHandler's queue; getPayRcode alone uses a plain Volley StringRequest on HttpManager's queue
 * with retries turned off. Each call builds its own request and listeners, so there is no shared
 * state and no required call order.
 */
package com.qihoo.around.fanbu.fanbu;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.util.LocationParams;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.http.CError;
import com.qihoo.around.fanbu.http.CHttpRequest;
import com.qihoo.around.fanbu.http.CResponse;
import com.qihoo.around.fanbu.http.CStringRequest;
import com.qihoo.around.fanbu.http.HttpHandler;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo360.accounts.QihooAccount;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Only static methods and nested callback interfaces live here; nothing is stored between calls,
 * so requests may be started in any order and from several places at once.
 */
public class UserManager {
    /**
     * Copies the account's c and d values into the qid and token arguments of the full overload,
     * or passes null for both when the account is null, and always asks for error toasts.
     */
    public static void getUserInfo(final Context context, final QihooAccount results, final GetUserInfoListener listener) {
        String qid = null;
        String token = null;
        if (results != null) {
            qid = results.c;
            token = results.d;
        }
        getUserInfo(context, qid, token, true, listener);
    }

    /**
     * The token and qid arguments travel only as request headers, not in the URL. Because the
     * callbacks capture them, the values in effect at call time are the ones sent.
     */
    public static void getUserInfo(final Context context, final String qid, final String token, final boolean notifyError, final GetUserInfoListener listener) {
        if (listener != null) {

            CStringRequest request = new CStringRequest(CHttpRequest.RequestMethod.GET, FanbuUrlUtils.getSelfUserInfoUrl(context), new CResponse.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(response);
                    } catch (Exception e) {
                        e.printStackTrace();
                        listener.onFailer(e);
                    }
                    // A body that is not a JSON object is reported through onFailer. The
                    // JSONObject is used as a check, and Gson then parses its toString()
                    // form.
                    if (jsonObject != null) {
                        try {
                            Gson gson = new Gson();
                            UserInfoResult result = gson.fromJson(jsonObject.toString(), UserInfoResult.class);
                            // With notifyError true, an errno other than 0 or 9009 only shows the
                            // server's errmsg as a toast, and the listener hears nothing. With
                            // notifyError false, every parsed result reaches onGetUserInfo
                            // whatever its errno. For example, errno 9009 always reaches the
                            // listener.
                            if (notifyError && result.getErrno() != 0 && result.getErrno() != 9009) {
                                ToastUtils.showToast(GlobalState.getContext(), result.getErrmsg());
                            } else {
                                listener.onGetUserInfo(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A Gson mapping failure, or an exception thrown by the listener's own
                            // onGetUserInfo, ends up here and is reported as a failure.
                            listener.onFailer(e);
                        }
                    }

                }
            }, new CResponse.ErrorListener() {
                @Override
                public void onErrorResponse(CError error) {
                    // Logging sits in its own try so that a failure while logging cannot keep the
                    // listener from being told about the error.
                    try {
                        Logger.e("HttpHandler", error);
                    } catch (Exception logEx) {
                        Logger.e(logEx);
                    }
                    try {
                        // Status codes 500 through 600 inclusive count as server errors. For
                        // example, 503 shows the server-error toast and 404 does not. Either way
                        // the listener is told next, and the toast is skipped entirely when
                        // notifyError is false.
                        if (notifyError && error.getNetworkResponse() != null && error.getNetworkResponse().statusCode >= 500 && error.getNetworkResponse().statusCode <= 600) {
                            ToastUtils.showToast(GlobalState.getContext(), GlobalState.getContext().getString(R.string.server_error_500));
                        }

                        if (listener != null) {
                            listener.onFailer(error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getHeaders() {
                    // A fresh map is built on each call; either header value may be null when the
                    // account overload received no account.
                    Map<String, String> headers = new HashMap<String, String>();
                    headers.put("T",token);
                    headers.put("Q",qid);
                    return headers;
                }
            };
            // Queuing is asynchronous, so this method returns before any callback runs.
            HttpHandler.addRequest(request);
        }
    }


    /**
     * POSTs the amount and an optional pcode as form fields, with account headers plus a Cookie
     * header. The parsed result goes straight to onGetPayRcode without any errno check, so the
     * caller must inspect it.
     */
    public static void getPayRcode(final Context context, final QihooAccount qihooAccount, final float amount, final String pcode, final String cookies, final GetPayRcodeListener listener) {
        if (listener != null) {
            StringRequest request = new StringRequest(Request.Method.POST, FanbuUrlUtils.getPayRcodeUrl(context), new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // A null body produces no callback at all, so the listener gets neither
                    // onGetPayRcode nor onFailer.
                    if (response != null) {
                        try {
                            Gson gson = new Gson();
                            PayRcodeResult result = gson.fromJson(response, PayRcodeResult.class);
                            listener.onGetPayRcode(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailer(e);
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // The server-error toast uses the same 500 to 600 range as the other
                        // calls, and the listener is told in every case after it.
                        if (error.networkResponse != null && error.networkResponse.statusCode >= 500 && error.networkResponse.statusCode <= 600) {
                            ToastUtils.showToast(GlobalState.getContext(), GlobalState.getContext().getString(R.string.server_error_500));
                        }
                        listener.onFailer(error);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    // String concatenation formats the float with Float.toString. For example, 5f
                    // is sent as "5.0" and 12.5f as "12.5".
                    paramsMap.put("m", "" + amount);
                    // pcode is left out of the form when it is null or empty, rather than being
                    // sent blank.
                    if (!TextUtils.isEmpty(pcode)) {
                        paramsMap.put("pcode", pcode);
                    }
                    return paramsMap;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> headers = new HashMap<String, String>();
                    try {
                        // Without an account, no T or Q header is added and only the Cookie header
                        // is sent.
                        if (qihooAccount != null) {
                            headers.put("T", qihooAccount.d);
                            headers.put("Q", qihooAccount.c);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    headers.put("Cookie", cookies);
                    return headers;
                }
            };
            // Every attempt uses Volley's default timeout, the retry count reads zero, and retry
            // rethrows the error it is given. The first timeout or failure therefore goes straight
            // to the error listener, and Volley does not resend this POST.
            request.setRetryPolicy(new RetryPolicy() {
                @Override
                public int getCurrentTimeout() {
                    return DefaultRetryPolicy.DEFAULT_TIMEOUT_MS;
                }

                @Override
                public int getCurrentRetryCount() {
                    return 0;
                }

                @Override
                public void retry(VolleyError error) throws VolleyError {
                    throw error;
                }
            });
            // This is the application-wide Volley queue, not the HttpHandler queue that the other
            // calls use.
            HttpManager.getInstance().addToRequestQueue(request);
        }
    }

    /**
     * POSTs the qrkey form field with account headers. A nonzero errno shows errmsg as a toast and
     * skips the listener, so onGetRcodeStatus only ever receives results whose errno is 0.
     */
    public static void queryPayRcodeStatus(final Context context, final QihooAccount qihooAccount, final String qrkey, final QueryRcodeStatusListener listener) {
        if (listener != null) {
            CStringRequest request = new CStringRequest(CHttpRequest.RequestMethod.POST, FanbuUrlUtils.getPayRcodeStatusUrl(context), new CResponse.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        try {
                            Gson gson = new Gson();
                            // The raw body is written to standard output before it is mapped.
                            System.out.println(response);
                            PayRcodeStatusResult result = gson.fromJson(response, PayRcodeStatusResult.class);
                            // errno and errmsg are read as fields here, whereas getUserInfo uses
                            // getters on its result type.
                            if (result.errno != 0) {
                                ToastUtils.showToast(GlobalState.getContext(), result.errmsg);
                            } else {
                                listener.onGetRcodeStatus(result);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailer(e);
                        }
                    }
                }
            }, new CResponse.ErrorListener() {
                @Override
                public void onErrorResponse(CError error) {
                    // Unlike the other CStringRequest calls, this one shows no server-error toast
                    // and reports every failure only through onFailer. The onFailer call sits
                    // outside any try block.
                    try {
                        Logger.e("HttpHandler", error);
                    } catch (Exception logEx) {
                        Logger.e(logEx);
                    }
                    listener.onFailer(error);
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    // The key is sent as given, with no empty check, unlike pcode in the other
                    // calls.
                    paramsMap.put("qrkey", qrkey);
                    return paramsMap;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    try {
                        if (qihooAccount != null) {
                            headers.put("T", qihooAccount.d);
                            headers.put("Q", qihooAccount.c);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return headers;
                }
            };
            HttpHandler.addRequest(request);
        }
    }

    /**
     * The URL is built from idKey, and the form carries qid, amount, words and an optional pcode.
     * The qid argument is a form field kept separate from the account values used for the headers.
     * The result goes to the listener without an errno check.
     */
    public static void reward(final Context context, final QihooAccount qihooAccount, final String qid, final float amount, final String words, final String idKey, final String pcode, final String cookies, final RewardListener listener) {
        if (listener != null) {
            CStringRequest request = new CStringRequest(CHttpRequest.RequestMethod.POST, FanbuUrlUtils.getRewardUrl(context, idKey), new CResponse.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        try {
                            Gson gson = new Gson();
                            System.out.println(response);
                            RewardResponseResult result = gson.fromJson(response, RewardResponseResult.class);
                            listener.onRewardReponse(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailer(e);
                        }
                    }
                }
            }, new CResponse.ErrorListener() {
                @Override
                public void onErrorResponse(CError error) {
                    try {
                        try {
                            Logger.e("HttpHandler", error);
                        } catch (Exception logEx) {
                            Logger.e(logEx);
                        }
                        // Here the listener is told before the toast is shown, the reverse of the
                        // order in getUserInfo.
                        listener.onFailer(error);
                        if (error.getNetworkResponse() != null && error.getNetworkResponse().statusCode >= 500 && error.getNetworkResponse().statusCode <= 600) {
                            ToastUtils.showToast(GlobalState.getContext(), GlobalState.getContext().getString(R.string.server_error_500));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    try {
                        if (qihooAccount != null) {
                            headers.put("T", qihooAccount.d);
                            headers.put("Q", qihooAccount.c);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The Cookie header is added whether or not an account was given.
                    headers.put("Cookie", cookies);
                    return headers;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("qid", qid);
                    // Uses the same float formatting as getPayRcode, so 3f is sent as "3.0".
                    paramsMap.put("amount", "" + amount);
                    paramsMap.put("words", words);
                    if (!TextUtils.isEmpty(pcode)) {
                        paramsMap.put("pcode", pcode);
                    }
                    return paramsMap;
                }
            };
            HttpHandler.addRequest(request);
        }
    }

    /**
     * POSTs the batch number together with location fields taken from LocationParams, using
     * account headers. The parsed list is delivered through a callback named
     * onGetUserInfoListener.
     */
    public static void getShopList(final Context context, final QihooAccount qihooAccount, final int batch, final GetShopListListener listener) {
        if (listener != null) {
            CStringRequest request = new CStringRequest(CHttpRequest.RequestMethod.POST, FanbuUrlUtils.getShopListUrl(context), new CResponse.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (response != null) {
                        try {
                            Gson gson = new Gson();
                            ShopListResult result = gson.fromJson(response, ShopListResult.class);
                            // Despite its name, this callback receives the ShopListResult.
                            listener.onGetUserInfoListener(result);
                        } catch (Exception e) {
                            e.printStackTrace();
                            listener.onFailer(e);
                        }
                    }
                }
            }, new CResponse.ErrorListener() {
                @Override
                public void onErrorResponse(CError error) {
                    try {
                        try {
                            Logger.e("HttpHandler", error);
                        } catch (Exception logEx) {
                            Logger.e(logEx);
                        }
                        listener.onFailer(error);
                        if (error.getNetworkResponse() != null && error.getNetworkResponse().statusCode >= 500 && error.getNetworkResponse().statusCode <= 600) {
                            ToastUtils.showToast(GlobalState.getContext(), GlobalState.getContext().getString(R.string.server_error_500));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    // The int is sent as text, so batch 2 becomes "2".
                    paramsMap.put("batch", "" + batch);

                    // The location string is rebuilt on every getParams call, so it reflects the
                    // location available at send time.
                    String locationParams = LocationParams.buildPoiParams();
                    String poiLen = null;
                    String poiValue = null;
                    if(locationParams != null){
                        // the second and third "&"-separated parts carry poi-len and poi
                        String[] poiParams = locationParams.split("\\&");
                        // Each part is split on "=" and its second piece is kept. For example,
                        // "x=1&poi-len=12&poi=ab" gives poiLen "12" and poiValue "ab". The code
                        // relies on at least three parts, with an "=" in the second and third.
                        poiLen = poiParams[1].split("=")[1];
                        poiValue = poiParams[2].split("=")[1];
                    }

                    // When no location string was available, both keys are still put into the map
                    // with null values.
                    paramsMap.put("poi-len", poiLen);
                    paramsMap.put("poi", poiValue);

                    return paramsMap;
                }

                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> headers = new HashMap<String, String>();
                    try {
                        if (qihooAccount != null) {
                            headers.put("T", qihooAccount.d);
                            headers.put("Q", qihooAccount.c);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return headers;
                }
            };
            HttpHandler.addRequest(request);
        }
    }

    /**
     * Each listener pairs one success callback with onFailer. onFailer receives either a parsing
     * or callback exception, or the request error object itself, which these listeners accept as
     * an Exception.
     */
    public interface GetUserInfoListener {
        public void onGetUserInfo(UserInfoResult result);

        public void onFailer(Exception e);
    }

    /**
     * Used only by getPayRcode. onFailer covers Volley errors as well as Gson failures.
     */
    public interface GetPayRcodeListener {
        public void onGetPayRcode(PayRcodeResult result);

        public void onFailer(Exception e);
    }

    /**
     * onGetRcodeStatus is reached only when the server's errno is 0. Nonzero errno values show a
     * toast instead.
     */
    public interface QueryRcodeStatusListener {
        public void onGetRcodeStatus(PayRcodeStatusResult result);

        public void onFailer(Exception e);
    }

    /**
     * onRewardReponse receives the parsed reply whatever its errno.
     */
    public interface RewardListener {
        public void onRewardReponse(RewardResponseResult result);

        public void onFailer(Exception e);
    }

    /**
     * Delivers the shop list through the callback named onGetUserInfoListener.
     */
    public interface GetShopListListener {
        public void onGetUserInfoListener(ShopListResult result);

        public void onFailer(Exception e);
    }
}
