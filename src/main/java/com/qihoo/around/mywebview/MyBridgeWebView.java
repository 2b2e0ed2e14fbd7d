/*
 * Wraps a BridgeWebView in a FrameLayout with two overlays stacked above it: a full-size error
 * text that reloads when tapped, and a centered spinner. Most public methods forward to the inner
 * web view after a null check, because destroy() nulls it and every later call then does nothing.
 * Callers switch the overlays through setErrorViewVisible and showLoading. Showing the error hides
 * the spinner, and loading a new page, reloading, going back and resetting hide the error. lastUrl
 * keeps the last real page so that reload can retry it when the web view itself has nothing useful
 * to reload.
 */
package com.qihoo.around.mywebview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo.around.R;

/**
 * The app's browser view: a BridgeWebView with an error page (tap to reload) and a loading
 * indicator over it.
 */
public class MyBridgeWebView extends FrameLayout {

    /**
     * Null after destroy(). Each method that touches it checks for null first, so calls made after
     * teardown are ignored.
     */
    private BridgeWebView webView;
    private TextView errorView;
    private ProgressBar loadingView;
    /**
     * Last non-javascript URL given to loadUrl. reload falls back to it when the web view reports
     * no URL or about:blank, for example after clearContent or reset.
     */
    private String lastUrl;

    public MyBridgeWebView(Context context) {
        super(context);
        init(context);
    }

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        webView = new BridgeWebView(context);
        // Added first so that the error view and spinner added afterwards are drawn above the
        // page, since a FrameLayout draws its children in the order they were added.
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        errorView = new TextView(context);
        errorView.setText(R.string.net_error);
        errorView.setTextColor(Color.DKGRAY);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setGravity(Gravity.CENTER);
        // Stays hidden until a caller reports a failed load.
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error text retries the page.
                reload();
            }
        });
        addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(GONE);
        // The spinner is centered at its natural size and is the topmost child.
        addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }

    public BridgeWebView getWebview() {
        return webView;
    }

    public void loadUrl(String url) {
        // After destroy(), or for a null URL, nothing happens and lastUrl is left as it was.
        if (webView == null || url == null) {
            return;
        }
        // javascript: URLs run script inside the current page. They neither replace lastUrl nor
        // hide the error page, so loadUrl("javascript:foo()") leaves lastUrl on the page URL.
        if (!url.startsWith("javascript:")) {
            lastUrl = url;
            setErrorViewVisible(false);
        }
        webView.loadUrl(url);
    }

    /** Loads the last page again (the error page's tap). */
    public void reload() {
        // The error page is hidden first, even when the web view has already been destroyed.
        setErrorViewVisible(false);
        if (webView == null) {
            return;
        }
        String url = webView.getUrl();
        // Example: after reset the view shows about:blank, so reload loads lastUrl instead of the
        // blank page. When both are null, nothing is loaded.
        if (url == null || "about:blank".equals(url)) {
            url = lastUrl;
        }
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    public void goBack() {
        if (webView != null) {
            webView.goBack();
        }
    }

    /** Called before going back: the error page of the page we leave goes away. */
    public void beforeGoBack() {
        setErrorViewVisible(false);
    }

    public void stopLoading() {
        if (webView != null) {
            webView.stopLoading();
        }
        // The spinner is hidden even if the web view is already gone.
        showLoading(false);
    }

    public String getTitle() {
        return webView == null ? null : webView.getTitle();
    }

    public String getUrl() {
        return webView == null ? null : webView.getUrl();
    }

    public void setWebChromeClient(WebChromeClient client) {
        if (webView != null) {
            webView.setWebChromeClient(client);
        }
    }

    public void setWebViewClient(WebViewClient client) {
        if (webView != null) {
            webView.setWebViewClient(client);
        }
    }

    public void setScrollBarShow(boolean show) {
        if (webView != null) {
            webView.setVerticalScrollBarEnabled(show);
            webView.setHorizontalScrollBarEnabled(show);
        }
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * onPause and onResume only delegate, so they behave exactly like pause and resume.
     */
    public void onPause() {
        pause();
    }

    public void onResume() {
        resume();
    }

    /** Empties the page (keeps the history). */
    public void clearContent() {
        if (webView != null) {
            // The history is left in place, so going back returns to the page that was shown
            // before.
            webView.loadUrl("about:blank");
        }
    }

    /** Stops and shows an empty page; the history is forgotten once that page has loaded. */
    public void reset() {
        if (webView != null) {
            // Stopping first keeps a pending load from replacing the blank page.
            webView.stopLoading();
            webView.loadUrl("about:blank");
            webView.clearHistoryWhenBlank = true;
        }
        setErrorViewVisible(false);
        showLoading(false);
    }

    public void setErrorViewVisible(boolean visible) {
        // Touches only the overlay, so it still works after destroy().
        errorView.setVisibility(visible ? VISIBLE : GONE);
        if (visible) {
            // The error page and the spinner are never shown together. Hiding the error leaves the
            // spinner as it is.
            showLoading(false);
        }
    }

    /**
     * showErrorView, showErrorPage, hideErrorPage, setLoadFailed and onBackPressed all come down
     * to setErrorViewVisible.
     */
    public void showErrorView(boolean show) {
        setErrorViewVisible(show);
    }

    public void showErrorPage(boolean show) {
        setErrorViewVisible(show);
    }

    public void hideErrorPage() {
        setErrorViewVisible(false);
    }

    /** A failed load shows the error page. */
    public void setLoadFailed(boolean failed) {
        setErrorViewVisible(failed);
    }

    public boolean isErrorViewVisible() {
        return errorView.getVisibility() == VISIBLE;
    }

    public void showLoading(boolean show) {
        loadingView.setVisibility(show ? VISIBLE : GONE);
    }

    /** Back pressed on this page: its error page goes away. */
    public void onBackPressed() {
        setErrorViewVisible(false);
    }

    /** The screen closes: stop loading. */
    public void onExit() {
        stopLoading();
    }

    public void destroy() {
        if (webView != null) {
            // The view is taken out of the layout before teardown and nulled last. Later calls
            // then do nothing, and a second destroy() is a no-op.
            removeView(webView);
            webView.stopLoading();
            webView.clearBridge();
            webView.destroy();
            webView = null;
        }
    }

    public void release() {
        // Same effect as destroy().
        destroy();
    }
}
