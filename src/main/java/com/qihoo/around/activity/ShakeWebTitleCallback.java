/*
 * Web page callback for the shake screen: title and page-start events are ignored, and finishing a
 * page whose URL begins with the activity's url turns shaking on.
 */
package com.qihoo.around.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.qihoo.around.view.webview.CommonWebviewClient;

/**
 * WebTitle Callback
 *
 */
class ShakeWebTitleCallback implements CommonWebviewClient.DelegatedOnReceiveTitle
{
    final ShakeActivity activity;

    ShakeWebTitleCallback(ShakeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title)
    {

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
        // Pages under other URLs leave shake and sensor state unchanged.
        if (url.startsWith(activity.url)) {
            activity.shakeEnabled = true;
            activity.setSensorActive(true);
        }
    }
}
