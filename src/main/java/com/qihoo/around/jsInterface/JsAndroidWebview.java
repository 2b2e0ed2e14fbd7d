/*
 * Exposes native actions to pages in a bridge web view: login, two payment flows, sharing and a
 * charge check, each registered under a short handler name. Every instance keeps its own context
 * weakly and also publishes it to a static field, which the enum's static handlers read through
 * currentContext(). Several web views may each inject an instance, so the registered wrapper
 * points the static field back at its own instance's context right before delegating. That way a
 * handler sees the context of the web view that called it. Results go back to the page through the
 * BridgeCallback passed in with each call.
 */
package com.qihoo.around.jsInterface;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qihoo.around.QihooApplication;
import com.qihoo.around.R;
import com.qihoo.around._public._interface._IOAuthLoginListener;
import com.qihoo.around._public._interface._IPayListener;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.activity.BrowerActivity;
import com.qihoo.around.dispatch.ShareManager;
import com.qihoo.around.fragment.TabUserCenterFragment;
import com.qihoo.around.mywebview.BridgeWebView;
import com.qihoo.around.mywebview.bridge.BridgeCallback;
import com.qihoo.around.mywebview.bridge.BridgeHandler;
import com.qihoo.around.pay.GarvoTorHelper;
import com.qihoo.around.pay.WeiXinPayHelper;
import com.qihoo.around.usercenter.AccountConstants;
import com.qihoo.around.util.MobileSafeHelper;
import com.qihoo.haosou.msearchpublic.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

public class JsAndroidWebview extends JsInterface {
    /**
     * Shared by all instances and by the static handlers. It holds whichever context was set or
     * used last and, being weak, may be cleared by garbage collection.
     */
    static WeakReference<Context> mContext;
    private WeakReference<Context> mOwnContext;

    /**
     * Returns null both before any context has been set and after the referenced context has been
     * collected. Handlers guard with instanceof, which is false for null.
     */
    private static Context currentContext() {
        return mContext != null ? mContext.get() : null;
    }

    @Override
    public void setContext(Context context) {
        super.setContext(context);
        // The weak reference does not by itself keep the context, such as an activity, reachable
        // after the web view is done with it.
        mOwnContext = new WeakReference<Context>(context);
        mContext = mOwnContext;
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
                // The cast throws for a plain WebView; that exception is caught below, so nothing
                // is registered and injection carries on.
                BridgeWebView bridgeWebView = (BridgeWebView) webview;
                JsNode[] nodes = JsNode.values();
                for (JsNode node : nodes) {
                    final BridgeHandler handler = node.GetHandler();
                    if (handler != null) {
                        bridgeWebView.registerHandler(node.name, new BridgeHandler() {
                            @Override
                            public void handler(String data, BridgeCallback callback) {
                                // Reset on every call, not only at setup, because another
                                // instance's setContext may have overwritten the shared field
                                // since registration.
                                mContext = mOwnContext;
                                handler.handler(data, callback);
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handlers are created once with the enum and shared by every instance. They reach per-call
     * state only through their arguments and currentContext().
     */
    private enum JsNode {
        JS_AndroidWebview_Login("login", new BridgeHandler() {
            @Override
            public void handler(String data, final BridgeCallback callback) {
                Logger.debug("oaurth login key--------: " + data);
                _IOAuthLoginListener loginListener = new _IOAuthLoginListener() {
                    @Override
                    public void onAccessToken(String accessToken) {
                        Logger.debug("oaurth login accessToken--------: received");
                        callback.onResult(accessToken);
                    }
                };
                // The incoming data is stored in a static field, and the listener is attached
                // through a newly built fragment. The token reaches the page later, when
                // onAccessToken fires, not during this call.
                AccountConstants.defaultText = data;
                new TabUserCenterFragment().setLoginListener(loginListener);
                QEventBus.getEventBus().post(new WebViewBridge.ScrollEvent());
            }
        }),
        JS_AndroidWebview_pay("pay", new BridgeHandler() {
            @Override
            public void handler(String data, final BridgeCallback callback) {
                Logger.debug("pay data--------: received");
                _IPayListener payListener = new _IPayListener() {
                    @Override
                    public void onPay(String result) {
                        Logger.debug("pay result--------:" + result);
                        callback.onResult(result);
                    }
                };
                try {
                    // Both token and seckey must be present: getString throws JSONException for a
                    // missing key. The catch turns that into a warning, and the callback then gets
                    // no reply.
                    JSONObject payJs = new JSONObject(data);
                    String token = payJs.getString("token");
                    String seckey = payJs.getString("seckey");
                    GarvoTorHelper.getInstance(QihooApplication.getInstance()).setPayListener(payListener);
                    GarvoTorHelper.getInstance(QihooApplication.getInstance()).pay(token, seckey);
                } catch (Exception e) {
                    Logger.warn("pay data--------: " + e.getMessage());
                }
            }
        }),
        JS_AndroidWebview_WeiXinPay("winxin_pay", new BridgeHandler() {
            @Override
            public void handler(String data, final BridgeCallback callback) {
                Logger.debug("winxin pay data--------: " + data);
                _IPayListener payListener = new _IPayListener() {
                    @Override
                    public void onPay(String result) {
                        Logger.debug("pay result--------:" + result);
                        callback.onResult(result);
                    }
                };
                try {
                    JSONObject payJs = new JSONObject(data);
                    String bank_trade_code = payJs.getString("bank_trade_code");
                    Context context = currentContext();
                    // Needs an Activity context. When the context is gone or is not an Activity,
                    // nothing is started and the callback gets no reply.
                    if (context instanceof Activity) {
                        WeiXinPayHelper.getInstance((Activity) context).setPayListener(payListener);
                        WeiXinPayHelper.getInstance((Activity) context).pay(bank_trade_code);
                    }
                } catch (Exception e) {
                    Logger.warn("pay data--------: " + e.getMessage());
                }
            }
        }),
        JS_AndroidWebview_share("share", new BridgeHandler() {
            @Override
            public void handler(String data, final BridgeCallback callback) {
                Logger.debug("share data--------: " + data);
                // The page is answered with null at once, before parsing, so it never waits on the
                // share outcome. Malformed JSON, or a missing title, content or url, is only
                // printed.
                callback.onResult(null);
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject shareJson = new JSONObject(data);
                        String title = shareJson.getString("title");
                        String content = shareJson.getString("content");
                        String url = shareJson.getString("url");
                        Logger.warn("share", "title :" + title + "content :" + content + "url :" + url);
                        Bitmap mShareBitmap = BitmapFactory.decodeResource(QihooApplication.getInstance().getResources(),
                                R.drawable.ic_url_share);
                        ShareManager.getInstance().share(title, content, url, "", mShareBitmap, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }),
        JS_AndroidWebview_Charge("charge", new BridgeHandler() {
            @Override
            public void handler(String data, final BridgeCallback callback) {
                Context context = currentContext();
                // Only a BrowerActivity context runs the check. The page then receives the
                // status's numeric value as a string, so a value of 2 becomes "2". Any other
                // context, including a collected one, gets null.
                if (context instanceof BrowerActivity) {
                    MobileSafeHelper helper = MobileSafeHelper.getInstance(context);
                    helper.checkAndLaunch();
                    callback.onResult(String.valueOf(helper.checkStatus().getValue()));
                } else {
                    callback.onResult(null);
                }
            }
        });

        private String name;
        private BridgeHandler mHandler = null;

        JsNode(String name, BridgeHandler Handler) {
            this.name = name;
            this.mHandler = Handler;
        }

        /**
         * The conditional returns mHandler either way. A null handler is returned as null, and
         * setWebview skips such entries.
         */
        public BridgeHandler GetHandler() {
            return mHandler != null ? mHandler : null;
        }

    }
}
