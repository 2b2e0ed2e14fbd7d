/*
 * Sends one map-data request to a URL and delivers the result to a listener tagged with a
 * caller-chosen request id. `exeGet` queues a JSON GET through `HttpManager`, and `exePost` queues
 * a form POST through `HttpHandler`. Both attach account headers and location fields taken from
 * `LocationParams.buildPoiParams()`. Both turn the reply into a `MapObjectBean` whose data field
 * is deserialized as `T`, built with the `type` helper. Every outcome ends in exactly one
 * `onDataLoaded` or `onDataFailed` call, each guarded against a null listener, and most failures
 * also show a toast.
 */
package com.qihoo.around.qiangfanbu.map.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.util.LocationParams;
import com.qihoo.around._public.util.ToastUtils;
import com.qihoo.around.fanbu.R;
import com.qihoo.around.fanbu.dialog.NoticeDialog;
import com.qihoo.around.fanbu.fanbu.FanbuLoginManager;
import com.qihoo.around.fanbu.http.CError;
import com.qihoo.around.fanbu.http.CHttpRequest;
import com.qihoo.around.fanbu.http.CResponse;
import com.qihoo.around.fanbu.http.CStringRequest;
import com.qihoo.around.fanbu.http.HttpHandler;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around.fanbu.http.MSearchJsonRequest;
import com.qihoo.around.fanbu.http.MSearchRequestOption;
import com.qihoo.around.qiangfanbu.map.beans.MapObjectBean;
import com.qihoo.around.qiangfanbu.map.module.ModelManager;
import com.qihoo.haosou.msearchpublic.util.LogUtils;
import com.qihoo360.accounts.QihooAccount;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class GetMapDataTask<T> {
    String url;
    /**
     * Element class for the reply's data field; when it is null, both response handlers report
     * failure without parsing.
     */
    Class<T> cls;
    ModelManager.OnDataRequest<T> onNetRequestListener;
    /**
     * Static and shared by every instance, but nothing in this class reads or changes it; the id
     * actually reported is the per-instance `requestID`.
     */
    public static int TotalRequestID = 0;
    /**
     * Echoed back unchanged in every listener callback so the caller can match replies to
     * requests; `exePost` also returns it.
     */
    int requestID = 0;
    /**
     * Only the second constructor sets this, so the frozen-account dialog in `exePost` appears
     * only for tasks built that way.
     */
    public Context mContext;
    /**
     * Form fields for `exePost`. `getParams` writes the poi entries into this same map, so it is
     * mutated on each call.
     */
    HashMap<String, String> params;

    public GetMapDataTask(String url, Class<T> cls, ModelManager.OnDataRequest<T> onNetRequestListener, int requestID) {
        super();
        this.url = url;
        this.cls = cls;
        this.requestID = requestID;
        this.onNetRequestListener = onNetRequestListener;
        this.params = new HashMap<String, String>();
    }

    public GetMapDataTask(String url, Class<T> cls, ModelManager.OnDataRequest<T> onNetRequestListener, int requestID, Context mContext) {
        super();
        this.url = url;
        this.cls = cls;
        this.requestID = requestID;
        this.onNetRequestListener = onNetRequestListener;
        this.params = new HashMap<String, String>();
        this.mContext = mContext;
    }

    /**
     * A null `params` is replaced with an empty map, so `getParams` can always put into it.
     */
    public GetMapDataTask(String url, Class<T> cls, ModelManager.OnDataRequest<T> onNetRequestListener, HashMap<String, String> params, int requestID) {
        super();
        this.url = url;
        this.cls = cls;
        this.requestID = requestID;
        this.onNetRequestListener = onNetRequestListener;
        this.params = params;
        if (this.params == null) {
            this.params = new HashMap<String, String>();
        }
    }

    /**
     * Builds a runtime `ParameterizedType` such as `MapObjectBean<T>` so Gson can fill the bean's
     * generic data field with instances of `cls`, which type erasure would otherwise hide.
     */
    static ParameterizedType type(final Class<?> raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            // Null owner marks the type as top-level rather than nested.
            public Type getOwnerType() {
                return null;
            }
        };
    }

    /**
     * Fires a GET without waiting and returns at once; the outcome arrives only through the
     * listener.
     */
    public void exeGet() {

        MSearchJsonRequest jsonRequest = MSearchJsonRequest.GetInstance(MSearchRequestOption.HttpMethod.GET, url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (cls != null && jsonObject != null) {
                                // A reply without an `errno` key counts as success; only a
                                // present, non-zero `errno` takes the failure path, using `errmsg`
                                // when given or the numeric code otherwise.
                                if (jsonObject.has("errno") && jsonObject.getInt("errno") != 0) {
                                    String errMsg;
                                    if (jsonObject.has("errmsg")) {
                                        errMsg = jsonObject.getString("errmsg");
                                        ToastUtils.show(GlobalState.getContext(), errMsg);
                                    } else {
                                        errMsg = "网络连接异常!错误码:" + jsonObject.getInt("errno");
                                        ToastUtils.show(GlobalState.getContext(), errMsg);
                                    }

                                    if (onNetRequestListener != null)
                                        onNetRequestListener.onDataFailed(requestID, errMsg);
                                } else {
                                    Gson mGson = new Gson();
                                    // With, for example, `cls` set to `Foo`, this yields
                                    // `MapObjectBean<Foo>`, and `getData()` below returns a `Foo`.
                                    Type type = type(MapObjectBean.class, cls);
                                    MapObjectBean retBean = mGson.fromJson(jsonObject.toString(), type);

                                    if (onNetRequestListener != null)
                                        onNetRequestListener.onDataLoaded(requestID, (T)retBean.getData());
                                }
                            } else {
                                // A null `cls` or null JSON is reported with an empty message and
                                // no toast.
                                if (onNetRequestListener != null)
                                    onNetRequestListener.onDataFailed(requestID, "");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onNetRequestListener != null)
                                onNetRequestListener.onDataFailed(requestID, e.toString());
                            ToastUtils.show(GlobalState.getContext(), "服务器异常,数据解析失败!");
                        } catch (Error e) {
                            if (onNetRequestListener != null)
                                onNetRequestListener.onDataFailed(requestID, e.toString());
                            ToastUtils.show(GlobalState.getContext(), "服务器异常,数据解析失败!");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Transport failures report the Volley error text to the listener, then
                        // show a generic network toast.
                        if (onNetRequestListener != null)
                            onNetRequestListener.onDataFailed(requestID, volleyError.toString());
                        ToastUtils.show(GlobalState.getContext(), "网络连接异常,请检查您的网络!");
                    }
                }
        );
        // Header setup sits in its own try so that any failure here still lets the request be
        // queued below, just without the extra headers.
        try {
            QihooAccount mAccount = FanbuLoginManager.getQihooAccount();
            if (mAccount != null) {
                jsonRequest.Addheader("T",mAccount.d);
                jsonRequest.Addheader("Q",mAccount.c);
            }
            // 将poi放入头信息发出
            String _poi = LocationParams.buildPoiParams();
            String poi = "";
            String poi_len = "";
            // Splits on the `&poi=` marker, then splits the part before it on `&poi_len=`. For
            // `...&poi_len=12&poi=abc` this gives poi `abc` and poi_len `12`. If `&poi_len=` came
            // after `&poi=`, it would stay inside poi and poi_len would remain empty.
            String[] _pois = _poi.split("&poi=");
            if (_pois.length > 1) {
                poi = _pois[1];
                String[] poi_lens = _pois[0].split("&poi_len=");
                if(poi_lens.length>1){
                    poi_len = poi_lens[1];
                }
            }
            // The poi headers, like the T and Q headers, are sent only when an account is present.
            if (mAccount != null) {
                // `NO_WRAP` keeps the Base64 text on one line, as a header value needs.
                jsonRequest.Addheader("poi",Base64.encodeToString(poi.getBytes(), Base64.NO_WRAP));
                jsonRequest.Addheader("poi-len",poi_len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpManager.getInstance().addToRequestQueue(jsonRequest);
    }

    /**
     * Returns `requestID` right after queueing, even if building the request threw, so the return
     * value never signals failure.
     */
    public int exePost() {
        try {
            CResponse.Listener<String> mListener = new CResponse.Listener<String>() {
                @Override
                public void onResponse(String requestURL) {
                    try {
                        // Here the response argument holds the raw reply body, which is parsed as
                        // `MapObjectBean<T>` through the `type` helper.
                        if (cls != null && !TextUtils.isEmpty(requestURL)) {
                            Gson mGson = new Gson();
                            Type type = type(MapObjectBean.class, cls);
                            MapObjectBean bean = mGson.fromJson(requestURL, type);
                            // 6005: 账号被冻结，弹出提示框
                            if (bean.errno == 6005 && mContext != null) {
                                // The dialog needs an activity-style `mContext`; without one, code
                                // 6005 falls through to the generic non-zero `errno` branch below.
                                final NoticeDialog dialog = new NoticeDialog(mContext, R.layout.dialog_account_frozen, R.style.QihooDialog);
                                dialog.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                if (onNetRequestListener != null)
                                    onNetRequestListener.onDataFailed(requestID, "");
                            } else {
                                // The `errno` checks live inside the listener guard, so with no
                                // listener a non-zero `errno` shows no toast either.
                                if (onNetRequestListener != null) {
                                    if (bean.getErrno() == 0) {
                                        onNetRequestListener.onDataLoaded(requestID, (T)bean.getData());
                                    } else {
                                        if (!TextUtils.isEmpty(bean.getErrmsg())) {
                                            String msg = bean.getErrmsg();
                                            ToastUtils.show(GlobalState.getContext(), msg);
                                            onNetRequestListener.onDataFailed(requestID, msg);
                                        } else {
                                            // Without an `errmsg`, the toast is the
                                            // `server_error_500` text with the numeric code
                                            // appended.
                                            Context context = GlobalState.getContext();
                                            String msg = context.getResources().getString(R.string.server_error_500) + bean.getErrno();
                                            ToastUtils.show(GlobalState.getContext(), msg);
                                            onNetRequestListener.onDataFailed(requestID, msg);
                                        }

                                    }
                                }
                            }
                        } else {
                            // An empty body or a null `cls` fails quietly with an empty message.
                            if (onNetRequestListener != null)
                                onNetRequestListener.onDataFailed(requestID, "");
                        }
                    } catch (Exception e) {
                        // Parse or callback failures toast a generic network message and log the
                        // target URL so the failing endpoint can be found.
                        e.printStackTrace();
                        ToastUtils.show(GlobalState.getContext(), "网络连接异常!");
                        if (onNetRequestListener != null)
                            onNetRequestListener.onDataFailed(requestID, "");
                        LogUtils.logError("NetError", "网络连接异常!" + e.getMessage() + ";error url=" + url);
                    } catch (Error e) {
                        // For an `Error`, the log line includes the raw body instead of an
                        // exception message.
                        e.printStackTrace();
                        ToastUtils.show(GlobalState.getContext(), "网络连接异常!");
                        if (onNetRequestListener != null)
                            onNetRequestListener.onDataFailed(requestID, "");
                        LogUtils.logError("NetError", "Error:" + requestURL + ";error url=" + url);
                    }
                }
            };

            CResponse.ErrorListener errorListener = new CResponse.ErrorListener() {
                @Override
                public void onErrorResponse(CError error) {
                    // Logging is wrapped separately so that a logging failure cannot stop the
                    // listener callback and toast below.
                    try {
                        LogUtils.logError("HttpHandler", error);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                    try {
                        // The listener gets the error before the toast is chosen, so a later
                        // failure in the resource lookup cannot cost the callback.
                        if (onNetRequestListener != null)
                            onNetRequestListener.onDataFailed(requestID, error.toString());
                        Context context = GlobalState.getContext();
                        String msg = "";
                        // Only `NETWORK_IS_UNVALID` gets the network-invalid text; every other
                        // error type shows the server-error text.
                        switch (error.getErrorType()) {
                            case NETWORK_IS_UNVALID:
                                msg = context.getResources().getString(R.string.network_is_invalid);
                                break;
                            default:
                                msg = context.getResources().getString(R.string.server_error_500);
                        }

                        ToastUtils.show(context, msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };

            CStringRequest stringRequest = new CStringRequest(CHttpRequest.RequestMethod.POST, url, mListener, errorListener) {
                @Override
                protected HashMap<String, String> getParams() {
                    // 将poi放入请求参数发出
                    String _poi = LocationParams.buildPoiParams();
                    // Same poi parsing as in `exeGet`, but the values go into the form body
                    // unencoded rather than into Base64 headers.
                    String poi = "";
                    String poi_len = "";
                    String[] _pois = _poi.split("&poi=");
                    if (_pois.length > 1) {
                        poi = _pois[1];
                        String[] poi_lens = _pois[0].split("&poi_len=");
                        if(poi_lens.length>1){
                            poi_len = poi_lens[1];
                        }
                    }
                    // These two keys overwrite any caller-supplied entries with the same names in
                    // the shared `params` map.
                    params.put("poi",poi);
                    params.put("poi-len",poi_len);
                    return params;
                }

                @Override
                protected HashMap<String, String> getHeaders() {
                    // A fresh map on each call, so the T and Q headers reflect the account present
                    // when the request is sent and are omitted while no account exists.
                    HashMap<String,String> header = new HashMap<String, String>();
                    header.put("Content-Type", "application/x-www-form-urlencoded");
                    QihooAccount mAccount = FanbuLoginManager.getQihooAccount();
                    if (mAccount != null) {
                        header.put("T",mAccount.d);
                        header.put("Q",mAccount.c);
                    }
                    return header;
                }
            };
            // Hands the request to `HttpHandler`, which runs it without waiting; the listeners
            // above then deliver the outcome.
            HttpHandler.addRequest(stringRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return requestID;
    }


}
