/*
 * Registers a "shareAward" handler on a BridgeWebView and turns each call's JSON into a TripleData
 * event on the app's event bus. Any other kind of WebView gets only the base setup.
 */
package com.qihoo.around.jsInterface;

import android.text.TextUtils;
import android.webkit.WebView;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around.mywebview.BridgeWebView;
import com.qihoo.around.mywebview.bridge.BridgeCallback;
import com.qihoo.around.mywebview.bridge.BridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The shake-award page's bridge: "shareAward" with {"title","summary","url"} asks the app to share
 * the award; ShakeActivity takes the TripleData and opens the share dialog.
 */
public class JsShakeAward extends JsInterface {

    @Override
    public boolean canInject() {
        return true;
    }

    @Override
    public void setWebview(WebView webview) {
        super.setWebview(webview);
        if (webview instanceof BridgeWebView) {
            ((BridgeWebView) webview).registerHandler("shareAward", new BridgeHandler() {
                @Override
                public void handler(String data, BridgeCallback function) {
                    // The page's callback is answered with null straight away, before the data is
                    // read, so the page learns nothing about whether an event was posted.
                    function.onCallBack(null);
                    try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject json = new JSONObject(data);
                            // A missing title or summary becomes an empty string. A missing url
                            // makes getString throw, so no event is posted and only a stack trace
                            // is printed.
                            QEventBus.getEventBus().post(new WebViewBridge.TripleData(json.optString("title"),
                                    json.optString("summary"), json.getString("url")));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
