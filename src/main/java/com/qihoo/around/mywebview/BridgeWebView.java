package com.qihoo.around.mywebview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qihoo.around.mywebview.bridge.BridgeCallback;
import com.qihoo.around.mywebview.bridge.BridgeHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose pages can call named Java handlers. The page script (assets
 * WebViewJavascriptBridge.js, injected by BridgeWebViewClient when a page has loaded) calls
 * window.AroundBridge.call(handlerName, data, callbackId); the handler runs on the main thread,
 * and its answer is handed back with WebViewJavascriptBridge._handleResponse(callbackId, data).
 */
public class BridgeWebView extends WebView {

    /** Name of the Java object the page sees. */
    public static final String JS_OBJECT = "AroundBridge";
    /** The page script, in assets. */
    public static final String BRIDGE_JS = "WebViewJavascriptBridge.js";

    private final Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Set by MyBridgeWebView.reset(): BridgeWebViewClient clears the history once about:blank has loaded. */
    boolean clearHistoryWhenBlank;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        addJavascriptInterface(new JsEntry(), JS_OBJECT);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (name == null) {
            return;
        }
        synchronized (handlers) {
            if (handler == null) {
                handlers.remove(name);
            } else {
                handlers.put(name, handler);
            }
        }
    }

    public BridgeHandler getHandler(String name) {
        synchronized (handlers) {
            return handlers.get(name);
        }
    }

    /** Drops every handler (the page can no longer call Java). */
    public void clearBridge() {
        synchronized (handlers) {
            handlers.clear();
        }
    }

    /**
     * Runs the handler named by the page with its data; the answer goes to the page's
     * callback (none when callbackId is empty). Answers false when no such handler exists.
     */
    public boolean dispatch(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = getHandler(handlerName);
        if (handler == null) {
            return false;
        }
        handler.handler(data, new BridgeCallback() {
            @Override
            public void onCallBack(String result) {
                respond(callbackId, result);
            }
        });
        return true;
    }

    private void respond(String callbackId, String result) {
        if (TextUtils.isEmpty(callbackId)) {
            return;
        }
        final String script = "javascript:WebViewJavascriptBridge._handleResponse("
                + JSONObject.quote(callbackId) + "," + (result == null ? "null" : JSONObject.quote(result)) + ");";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(script);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(script);
                }
            });
        }
    }

    /** The object the page calls (on a WebView thread); the call moves to the main thread. */
    class JsEntry {
        @JavascriptInterface
        public void call(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatch(handlerName, data, callbackId);
                }
            });
        }
    }
}
