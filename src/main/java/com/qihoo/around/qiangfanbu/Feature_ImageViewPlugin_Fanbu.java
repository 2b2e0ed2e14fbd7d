/*
 * Attaches a JsImage bridge, built from the web view's context, to the given SafeWebView under the
 * JavaScript name Androidimage, but only when the view is non-null and AppStateUtil.isEnabled()
 * returns true.
 */
package com.qihoo.around.qiangfanbu;

import com.qihoo.around._public.util.AppStateUtil;
import com.qihoo.around.fanbu.webview.JsImage;
import com.qihoo.around.fanbu.webview.SafeWebView;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class Feature_ImageViewPlugin_Fanbu {
    public Feature_ImageViewPlugin_Fanbu(SafeWebView in_webView) {
        if (in_webView != null) {
            try {
                if (AppStateUtil.isEnabled()) {
                    in_webView.addJavascriptInterface(new JsImage(in_webView.getContext()), "Androidimage");
                }
            } catch (Throwable e) {
                // Any Throwable raised while adding the bridge is logged and dropped, so the
                // constructor itself never throws.
                Logger.log(false, e.toString());
            }
        }
    }
}
