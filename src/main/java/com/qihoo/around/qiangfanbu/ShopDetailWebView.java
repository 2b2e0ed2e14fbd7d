/*
 * A WebView for shop detail pages that turns on JavaScript and zoom, prefers cached content and
 * keeps every link navigation inside itself. After certain detail pages finish loading, it injects
 * a script that reroutes the page's history back and go calls. Every constructor calls init()
 * after the superclass constructor, so the same settings and clients apply however the view is
 * created.
 */
package com.qihoo.around.qiangfanbu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("NewApi")
public class ShopDetailWebView extends WebView {
    /**
     * Saves the original history.go into window._go_backup only on the first injection, then
     * points back and go at a page-side object named msohistory.
     */
    private static final String JS_HISTORY_BACK = "javascript:"
            + "if(!window._go_backup){"
            + "window._go_backup = window.history.go;"
            + "};"
            + "window.history.back=function so_back(){msohistory.back()};"
            + "window.history.go=function so_go(pos){msohistory.go(pos)}";

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        // Cached resources are used even when stale, and the network is used only when nothing is
        // cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
        setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation in this view instead of
                // handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The script is injected only for URLs that start with one of the two detail-page
                // prefixes; other pages keep their normal history behaviour.
                if(url.startsWith("http://m.map.haosou.com/onebox/?type=detail") || url.startsWith("http://m.map.so.com/onebox/?type=detail")) {
                    loadUrl("javascript:" + JS_HISTORY_BACK);
                }
            }
        });
    }

    public ShopDetailWebView(Context context, AttributeSet attrs, int defStyleAttr,
                       boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    public ShopDetailWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ShopDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShopDetailWebView(Context context) {
        super(context);
        init();
    }



}
