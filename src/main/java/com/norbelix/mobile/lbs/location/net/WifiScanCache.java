/*
 * Adapts Android Wi-Fi ScanResult objects to ScanResultCache: the BSSID is the key and level the
 * signal. Any other source gives a null key, which makes update return null, a signal of -1, which
 * keeps an entry's old signal, and no entry.
 */
package com.norbelix.mobile.lbs.location.net;

import android.net.wifi.ScanResult;

final class WifiScanCache extends ScanResultCache {

    public WifiScanCache() {  
    }
    
    @Override
    public final String getKey(Object source) {
        return source instanceof ScanResult ? ((ScanResult) source).BSSID : null;
    }

    @Override
    public final int getSignal(Object source, Object connectedBssid) {
        return source instanceof ScanResult ? ((ScanResult) source).level : -1;
    }

    @Override
    public final ScanEntry createEntry(Object source, long timestamp, String key, int signal) {
        WifiScanEntry entry = null;
        if (source instanceof ScanResult) {
            ScanResult res = (ScanResult) source;
            entry = new WifiScanEntry(res, key, timestamp, signal);
        }
        return entry;
    }

}
