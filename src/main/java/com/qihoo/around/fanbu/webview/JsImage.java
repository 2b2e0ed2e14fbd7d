package com.qihoo.around.fanbu.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

/**
 * "Androidimage" bridge of the rebate pages: a page asks to show an image by its URL, which opens
 * in the image viewer.
 */
public class JsImage {

    private final Context context;

    public JsImage(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String url) {
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "image/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // no viewer for images on this device
        }
    }
}
