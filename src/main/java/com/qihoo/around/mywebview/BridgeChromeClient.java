package com.qihoo.around.mywebview;

import com.qihoo.around.view.webview.CommonWebviewClient;

/**
 * Chrome client of bridge pages, and the listener types the web screens implement: a
 * PageListener gets the page events (and, as CommonWebviewClient's delegate, the title), a
 * WebViewCallback gets the title.
 */
public class BridgeChromeClient extends BaseChromeClient {

    public interface PageListener extends BridgeWebViewClient.PageListener,
            CommonWebviewClient.DelegatedOnReceiveTitle {
    }

    public interface WebViewCallback extends BridgeWebViewClient.WebViewCallback {
    }
}
