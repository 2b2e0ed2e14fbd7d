package com.qihoo.around._public.push;

/**
 * Callback with no arguments, invoked once the push connection is up.
 */
public interface PushConnectedListener {
    void onConnected();
}
