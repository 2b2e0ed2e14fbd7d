/*
 * Process-wide connectivity tracker. getInstance builds one instance from the first Context it
 * gets and keeps that context's application context. The query methods read the active NetworkInfo
 * fresh on every call. The first register also registers a CONNECTIVITY_ACTION receiver that
 * passes getNetworkType() to every listener. release drops all listeners and unregisters the
 * receiver, and a later register starts watching again.
 */
package com.qihoo.around.mywebview.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's connectivity, and listeners told of its changes (a CONNECTIVITY_ACTION receiver
 * registered while anyone listens).
 */
public class NetworkState {

    /**
     * Created lazily and never reset. release() empties it but does not discard it.
     */
    private static NetworkState instance;

    private final Context context;
    /**
     * Copy-on-write, so onReceive iterates over a snapshot while register or release change the
     * list.
     */
    private final List<NetworkStateListener> listeners = new CopyOnWriteArrayList<NetworkStateListener>();
    private BroadcastReceiver receiver;

    private NetworkState(Context context) {
        // Falls back to the given context when no application context is available.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized NetworkState getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkState(context);
        }
        return instance;
    }

    @SuppressWarnings("deprecation")
    private NetworkInfo active() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    @SuppressWarnings("deprecation")
    public boolean isConnected() {
        NetworkInfo info = active();
        return info != null && info.isConnected();
    }

    public boolean isDisconnected() {
        return !isConnected();
    }

    public boolean isNetworkUnavailable() {
        return !isConnected();
    }

    /** The ConnectivityManager type of the active network, or -1. */
    @SuppressWarnings("deprecation")
    public int getNetworkType() {
        NetworkInfo info = active();
        // Example: a connected Wi-Fi network gives ConnectivityManager.TYPE_WIFI, and a network
        // that exists but is not connected gives -1.
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public synchronized void register(NetworkStateListener listener) {
        // Null and duplicate listeners are ignored, so a listener registered twice is still
        // notified only once.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    // Read once per broadcast, so every listener gets the same value.
                    int type = getNetworkType();
                    for (NetworkStateListener l : listeners) {
                        l.onNetworkStateChanged(type);
                    }
                }
            };
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            // From API 33 the receiver is registered as not exported. That flag is not available
            // on older versions.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(receiver, filter);
            }
        }
    }

    /** Drops every listener and stops watching. */
    public synchronized void release() {
        listeners.clear();
        if (receiver != null) {
            try {
                // An unregister failure is ignored, and the receiver is cleared either way, so the
                // next register creates a new one.
                context.unregisterReceiver(receiver);
            } catch (Exception ignored) {
            }
            receiver = null;
        }
    }
}
