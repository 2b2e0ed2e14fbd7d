/*
 * Reports each page event first to WebStateManager's shared loading flag and current URL, then to
 * an optional PageListener. onPageFinished also clears the history after a reset and injects the
 * bridge script. URL handlers are asked in the order they were added, and the first one that
 * claims a link stops it from loading.
 */
package com.qihoo.around.mywebview;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qihoo.around._public.util.AssetJsonStore;
import com.qihoo.around.mywebview.handler.UrlHandler;
import com.qihoo.around.mywebview.state.WebStateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * WebViewClient of a BridgeWebView: links go first to the URL handlers (setUrlHandler /
 * addUrlHandler), every finished page gets the bridge script, and page events go to the page
 * listener and to WebStateManager.
 */
public class BridgeWebViewClient extends WebViewClient {

    /** Page events. The last three are optional. */
    public interface PageListener {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        /** The page's URL changed without a new load (history, fragment). */
        default void onPageUpdated(WebView view, String url) {
        }

        /** Called with the new URL, so that a title known for it can be shown again. */
        default void updateTitleForUrl(WebView view, String url) {
        }

        default void onLoadResource(WebView view, String url) {
        }
    }

    /** Told the page's title. */
    public interface WebViewCallback {
        void onReceivedTitle(WebView view, String title);
    }

    /**
     * The view whose reset flag onPageFinished reads. It may be null, in which case no history is
     * ever cleared here.
     */
    private final BridgeWebView webView;
    private final Context context;
    private final List<UrlHandler> urlHandlers = new ArrayList<UrlHandler>();
    private PageListener pageListener;
    /**
     * Read from assets once and then cached. An empty string marks an asset that could not be
     * read, so the asset is not read again and nothing is injected.
     */
    private String bridgeScript;

    public BridgeWebViewClient(BridgeWebView webView, Context context) {
        this.webView = webView;
        this.context = context;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }

    /** Replaces the URL handlers by this one. */
    public void setUrlHandler(UrlHandler handler) {
        // Passing a null handler leaves no handlers at all, so every link then loads in the view.
        urlHandlers.clear();
        addUrlHandler(handler);
    }

    public void addUrlHandler(UrlHandler handler) {
        // Duplicates are detected with equals and ignored, so a handler is asked at most once per
        // link.
        if (handler != null && !urlHandlers.contains(handler)) {
            urlHandlers.add(handler);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When no handler is registered or none returns true, false lets the WebView load the link
        // itself.
        for (UrlHandler handler : urlHandlers) {
            if (handler.handleUrl(view, url)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        WebStateManager.getInstance().setLoading(true);
        WebStateManager.getInstance().setCurrentUrl(url);
        if (pageListener != null) {
            pageListener.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Only the first about:blank finish after the flag is set clears the history. The flag is
        // reset before clearing, so later blank loads keep their history.
        if (webView != null && webView.clearHistoryWhenBlank && "about:blank".equals(url)) {
            webView.clearHistoryWhenBlank = false;
            webView.clearHistory();
        }
        // Loading is marked finished before the listener runs, so a listener that reads
        // WebStateManager sees the page as loaded.
        WebStateManager.getInstance().setLoading(false);
        // The script goes into every finished page, about:blank included, because a newly loaded
        // page starts without the previous page's scripts.
        injectBridge(view);
        if (pageListener != null) {
            pageListener.onPageFinished(view, url);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // An error clears the loading flag as well, without waiting for onPageFinished.
        WebStateManager.getInstance().setLoading(false);
        if (pageListener != null) {
            pageListener.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        if (pageListener != null) {
            // Runs on every history update, reloads included. Both calls do nothing unless the
            // listener overrides these default methods.
            pageListener.onPageUpdated(view, url);
            pageListener.updateTitleForUrl(view, url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (pageListener != null) {
            pageListener.onLoadResource(view, url);
        }
    }

    /** Gives the page the WebViewJavascriptBridge object (assets WebViewJavascriptBridge.js). */
    protected void injectBridge(WebView view) {
        if (bridgeScript == null) {
            // The constructor's context is preferred; the view's own context is used when the
            // client was built without one.
            Context c = context != null ? context : view.getContext();
            bridgeScript = new AssetJsonStore(c).readAsset(BridgeWebView.BRIDGE_JS);
            if (bridgeScript == null) {
                bridgeScript = "";
            }
        }
        if (bridgeScript.length() > 0) {
            // Loading the script as a javascript: URL runs it inside the current page.
            view.loadUrl("javascript:" + bridgeScript);
        }
    }
}
