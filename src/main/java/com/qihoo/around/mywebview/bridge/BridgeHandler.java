package com.qihoo.around.mywebview.bridge;

/**
 * A named function the page can call (BridgeWebView.registerHandler). data is what the page
 * sent; the answer goes through the callback.
 */
public interface BridgeHandler {

    void handler(String data, BridgeCallback callback);
}
