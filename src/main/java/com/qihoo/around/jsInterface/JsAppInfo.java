/*
 * Gives pages in a bridge web view read access to app identity values, plus a GET request that
 * sends no reply. On setWebview, each enum entry's handler is registered directly under its name,
 * with no per-instance wrapper. None of the handlers reads the stored context; they take their
 * values from the application singleton and static config. Each handler answers its callback
 * synchronously, except request4Log, which never answers it.
 */
package com.qihoo.around.jsInterface;

import android.content.Context;
import android.webkit.WebView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around.mywebview.BridgeWebView;
import com.qihoo.around.mywebview.bridge.BridgeCallback;
import com.qihoo.around.mywebview.bridge.BridgeHandler;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class JsAppInfo extends JsInterface {
    private Context mContext;

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        mContext = context;
    }

    @Override
    public boolean canInject() {
        return true;
    }

    @Override
    public void setWebview(WebView webview) {
        super.setWebview(webview);
        if (webview != null) {
            try {
                // A web view that is not a BridgeWebView makes this cast throw; the exception is
                // printed and no handler is registered.
                BridgeWebView bridgeWebView = (BridgeWebView) webview;
                JsNode[] nodes = JsNode.values();
                for (JsNode node : nodes) {
                    BridgeHandler handler = node.GetHandler();
                    if (handler != null) {
                        bridgeWebView.registerHandler(node.name, handler);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private enum JsNode {
        JS_APP_USER_ID("getAppUserid", new BridgeHandler() {
            @Override
            public void handler(String data, final BridgeCallback callback) {
                // The id is read through the application instance, so it does not depend on which
                // page or activity made the call.
                String userid = DeviceIdUtil.getUserId(QihooApplication.getInstance());
                Logger.debug("order--------aaaaaaaaaaaaaaaaaaa getUserid: " + userid);
                callback.onResult(userid);
            }
        }),
        JS_APP_VERSION("getAppVersion", new BridgeHandler() {
            @Override
            public void handler(String data, final BridgeCallback callback) {
                String getVersion = DeviceIdUtil.getVersion();
                Logger.debug("order--------aaaaaaaaaaaaaaaaaaa getVersion: " + getVersion);
                callback.onResult(getVersion);
            }
        }),
        JS_APP_CHANNEL("getAppChannel", new BridgeHandler() {
            @Override
            public void handler(String data, final BridgeCallback callback) {
                String getChannel = AppConfig.appTag;
                Logger.debug("order--------aaaaaaaaaaaaaaaaaaa getChannel: " + getChannel);
                callback.onResult(getChannel);
            }
        }),
        /**
         * Treats the data string itself as the URL and queues a GET on the shared Volley queue.
         * The response body is discarded, errors are only logged, and the callback is never
         * called, so a page waiting on it gets no reply.
         */
        JS_REQUEST4LOG("request4Log", new BridgeHandler() {
            @Override
            public void handler(String data, final BridgeCallback callback) {
                StringRequest request = new StringRequest(Request.Method.GET, data, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.warn("request4log", "request4log error!!! " + error.getMessage());
                    }
                });
                HttpManager.getInstance().addToRequestQueue(request);
            }
        });

        private String name;
        private BridgeHandler mHandler = null;

        JsNode(String name, BridgeHandler Handler) {
            this.name = name;
            this.mHandler = Handler;
        }

        /**
         * Returns mHandler unchanged; setWebview skips a null handler.
         */
        public BridgeHandler GetHandler() {
            return mHandler != null ? mHandler : null;
        }

    }
}
