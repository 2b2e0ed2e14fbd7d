package com.qihoo.around.mywebview.bridge;

/**
 * Answers a call from the page: the data goes back to the page's callback. Handlers call it as
 * onCallBack or onResult; both do the same.
 */
public interface BridgeCallback {

    void onCallBack(String data);

    default void onResult(String data) {
        onCallBack(data);
    }
}
