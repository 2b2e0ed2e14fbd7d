package com.qihoo.around.mywebview.network;

/**
 * Told when connectivity changes: the ConnectivityManager type of the new network, or -1 when
 * there is none.
 */
public interface NetworkStateListener {

    void onNetworkStateChanged(int result);
}
