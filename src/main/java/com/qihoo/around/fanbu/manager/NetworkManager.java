/*
 * Process-wide singleton that checks the active network through ConnectivityManager.
 */
package com.qihoo.around.fanbu.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Answers whether the device has a usable network.
 */
public class NetworkManager {

    private static NetworkManager instance;
    private final Context context;

    private NetworkManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // Activity. The context given by the first call is the one kept.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context);
        }
        return instance;
    }

    public boolean isNoNetwork() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return true;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as no network.
        return info == null || !info.isConnected();
    }
}
