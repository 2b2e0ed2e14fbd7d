package com.qihoo.around.mywebview;

import android.app.Activity;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient of the app's pages: hands the page title to a delegate
 * (setDelegatedOnReceiveTitle) and routes console messages to onConsoleMessage(message, line,
 * source), which subclasses read for app commands.
 */
public class BaseChromeClient extends WebChromeClient {

    protected Activity mActivity;
    private BridgeWebViewClient.WebViewCallback titleDelegate;

    public BaseChromeClient() {
    }

    public BaseChromeClient(Activity activity) {
        mActivity = activity;
    }

    /** Screens (activity or fragment) that want the page title. */
    public void setDelegatedOnReceiveTitle(BridgeWebViewClient.WebViewCallback delegate) {
        this.titleDelegate = delegate;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleDelegate != null) {
            titleDelegate.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        onConsoleMessage(consoleMessage.message(), consoleMessage.lineNumber(), consoleMessage.sourceId());
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    }
}
