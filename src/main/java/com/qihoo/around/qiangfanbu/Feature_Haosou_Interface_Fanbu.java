/*
 * Exposes a second bridge, __HaosouApp__, whose calls first check that the current page URL
 * matches the whitelist and show a toast when it does not. getProtocol answers a protocol name
 * with a number, and open launches activities named by the page. It rewrites their package to this
 * app's, passes JSON fields as string extras, and turns login requests into LoginFromH5 events for
 * FanbuWebActivity.
 */
package com.qihoo.around.qiangfanbu;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.fanbu.config.JsInjectConstants;
import com.qihoo.around.fanbu.eventdefs.FanbuEvents;
import com.qihoo.around.fanbu.fanbu.FanbuUrlUtils;
import com.qihoo.around.fanbu.webview.SafeWebView;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class Feature_Haosou_Interface_Fanbu {

    private Activity         mContext;

    private SafeWebView mWebView;

    public Feature_Haosou_Interface_Fanbu(Activity context, SafeWebView webView) {
        mContext = context;
        mWebView = webView;
        init();
    }

    @JavascriptInterface
    public int getProtocol(String JSProtocol) {
        if (TextUtils.isEmpty(JSProtocol)) {
            return -1;
        }
        if (!isInDomain()) {
            return -1;
        }

        if (Haosou_Protocol.FANBU.name().toLowerCase().equals(JSProtocol.toLowerCase())) {
            return FanbuUrlUtils.getFanbuProtocol();
        }

        return -1;
    }
    /**
     * Reads the URL on the UI thread as the other bridge does; once a pattern matches, the flag
     * stays set for the rest of the loop. A non-matching page gets a toast and false; a null URL
     * makes the matcher throw, so false comes back without a toast.
     */
    private boolean isInDomain() {
        try {
            boolean whitelisted = false;
            FutureTask<String> urlTask = new FutureTask<String>(new Callable<String>() {
                @Override
                public String call() {
                    return mWebView.getUrl();
                }
            });
            mContext.runOnUiThread(urlTask);
            String url = urlTask.get();
            for (String pattern : JsInjectConstants.JS_INJECT_URL_WHITELIST_QIHOO) {
                if (Pattern.compile(pattern).matcher(url).matches() || whitelisted) {
                    whitelisted = true;
                    continue;
                }
            }
            if (!whitelisted) {
                // the bridge thread has no looper: the toast is shown on the UI thread
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "哪里来的鬼=.=!", Toast.LENGTH_SHORT).show();
                    }
                });
                return false;
            }
            return true;

        } catch (Exception e) {
            Logger.logException(e);
            return false;
        }
    }

    @JavascriptInterface
    public boolean open(String className, String extrasJson) {
        try {
            if (!isInDomain()) {
                return false;
            }
            if(className.contains("com.qihoo.haosou.activity.LoginActivity")){
                QEventBus.getEventBus().post(new FanbuEvents.LoginFromH5());
                return  true;
            }
            className = replacePath(className);
            Class cls = Class.forName(className);
            final Intent intent = new Intent(mContext, cls);

            if (extrasJson != null) {
                try {
                    JSONObject extras = new JSONObject(extrasJson);
                    Iterator it = extras.keys();
                    while (it.hasNext()) {
                        String key = (String) it.next();
                        String value = extras.getString(key);
                        intent.putExtra(key, value);
                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }
            }
            if (className.equals("com.qihoo.around.qiangfanbu.map.OverlayActivity")) {
                 mContext.setResult(Activity.RESULT_OK, intent);
                 mContext.finish();
            } else {
                mContext. startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            Logger.logException(e);
        }
        return false;
    }

    /**
     * A name under the old .im package moves into the fanbu package with the same simple name; any
     * other name has every occurrence of the old package prefix replaced, not only a leading one.
     */
    private String replacePath(String className) {
        if (className.startsWith("com.qihoo.haosou.im")) {
            return className.replace("com.qihoo.haosou.im", "com.qihoo.around.fanbu");
        } else {
            return className.replace("com.qihoo.haosou", "com.qihoo.around");
        }
    }

    public enum Haosou_Protocol {
        FANBU
    }

    /**
     * Registers as __HaosouApp__; failures are logged, not rethrown.
     */
    public void init() {

        try {
            mWebView.addJavascriptInterface(this, "__HaosouApp__");
        } catch (Throwable e) {
            Logger.logException(e);
        }

    }
}
