/*
 * Base for injectable page interfaces; both setters default to no-ops, and only canInject is
 * required.
 */
package com.qihoo.around.jsInterface;

import android.content.Context;
import android.webkit.WebView;

public abstract class JsInterface {
    public void setContext(Context context) {

    }

    public void setWebview(WebView webview) {

    }


    public abstract boolean canInject();
}
