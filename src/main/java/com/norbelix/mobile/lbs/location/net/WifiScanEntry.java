/*
 * Wraps one ScanResult as a cache entry whose name is the SSID and whose exclusion comes from
 * BssidUtil, with ScanFilter consulted only if BssidUtil does not exclude it.
 */
package com.norbelix.mobile.lbs.location.net;

import android.net.wifi.ScanResult;

final class WifiScanEntry extends ScanEntry {

    public WifiScanEntry(ScanResult source, String bssid, long timestamp, int signal) {
        super(BssidUtil.toKey(bssid), bssid, timestamp, signal);
        this.source = source;
        this.excluded = BssidUtil.isExcluded(source);
        if (!this.excluded) {
            this.excluded = ScanFilter.isExcluded(source);
        }
        
        this.name = source.SSID;
    }

    @Override
    public final String getSignalKey() {
        // Appends the absolute signal as exactly two digits: -7 gives "07", -72 gives "72", 0
        // gives "00", and anything of 100 or more gives "99".
        int strength = getSignalStrength();
        String key;
        if (strength <= 0) {
            key = this.key + "00";
        } else if (strength < 10) {
            key = this.key + "0" + strength;
        } else {
            strength = strength < 100 ? strength : 99;
            key = this.key + strength;
        }
        return key;
    }

}
