package com.qihoo.around.mywebview.handler;

import android.webkit.WebView;

/**
 * Takes a URL a page wants to open instead of the WebView. Answers true when it handled it.
 */
public interface UrlHandler {

    boolean handleUrl(WebView view, String url);
}
