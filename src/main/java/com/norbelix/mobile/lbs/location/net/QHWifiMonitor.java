/*
 * Tracks the device's Wi-Fi state and drives access-point scans for network location. A
 * WifiStateReceiver, registered by start and removed by stop, updates the connected flag, the
 * connected access point key and the scan timing fields as broadcasts arrive. requestScan starts a
 * platform scan only when none is pending. updateScanResults copies the platform's results into
 * the WifiScanCache locator, throttled to every 2 s after fresh results and every 20 s otherwise.
 * hasRecentScan lets callers skip a scan while results are still fresh.
 */
package com.norbelix.mobile.lbs.location.net;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;

import com.norbelix.mobile.lbs.util.QHUtil;

import java.util.List;

@SuppressLint("InlinedApi")
final class QHWifiMonitor  extends LocationSourceBase  {

	/**
	 * Bound to the enclosing monitor; its callbacks run on the Handler created in start, that is,
	 * on the thread that called start.
	 */
	public class WifiStateReceiver extends BroadcastReceiver {

		private QHWifiMonitor monitor;

		public WifiStateReceiver() {
			this.monitor = QHWifiMonitor.this;
		}

		/**
		 * Rebuilds connectedWifiKey: cleared first, then when connected set to the formatted BSSID
		 * followed by the absolute RSSI as two digits. For example -7 gives "07", -65 gives "65"
		 * and -120 is capped at "99". Missing connection info or an invalid BSSID leaves the key
		 * empty.
		 */
		private void wifiStateChanged(boolean connected) {
			this.monitor.connectedWifiKey = "";
			if (!connected) {
				this.monitor.wifiConnected = false;
			} else {
				this.monitor.wifiConnected = true;
				WifiInfo info = this.monitor.wifiManager.getConnectionInfo();
				if (info == null)
					return;
				String bssid = info.getBSSID();
				if (bssid != null) {
					bssid = BssidUtil.formatBssid(bssid);
					if (!BssidUtil.isInvalidBssid(bssid)) {
						int rssi = info.getRssi();
						rssi = Math.abs(rssi);
						if (rssi < 10)
							this.monitor.connectedWifiKey = bssid + "0" + rssi;
						else {
							if (rssi >= 100)
								rssi = 99;
							this.monitor.connectedWifiKey = bssid + rssi;
						}
						if (QHUtil.sDebug) {
							Log.d("qhLocation", "connected wifi:" + this.monitor.connectedWifiKey);
						}
					}
				}
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if ("android.net.wifi.SCAN_RESULTS".equals(action)) {
					// Fresh results: clearing scanPending lets requestScan scan again, and the
					// short-interval flag lets the next updateScanResults read after 2 s instead
					// of 20 s.
					monitor.useShortScanInterval = true;
					monitor.scanPending = false;
					lastScanTime = SystemClock.elapsedRealtime();
					if (QHUtil.sDebug) {
						Log.d("qhLocation", "scanResultChanged:" + action);
					}
				} else if ("android.net.wifi.WIFI_STATE_CHANGED".equals(action)) {
					// Only the fully disabled state is acted on; a missing extra defaults to
					// disabled, and other states are ignored.
					int wifiState = intent.getIntExtra("wifi_state", WifiManager.WIFI_STATE_DISABLED);
					boolean wifiDisabled = wifiState == WifiManager.WIFI_STATE_DISABLED;
					if (wifiDisabled) {
						wifiStateChanged(false);
					}
				} else if ("android.net.wifi.STATE_CHANGE".equals(action)) {
					Parcelable parcelable = intent.getParcelableExtra("networkInfo");
					if (parcelable != null) {
						NetworkInfo.State state = ((NetworkInfo) parcelable).getState();
						// Any network state other than CONNECTED marks Wi-Fi as disconnected and
						// clears the key.
						switch (state) {
						case CONNECTED:
							// Refresh scan results when an access point connects.
							wifiManager.startScan();
							wifiStateChanged(true);
							break;
						default:
							wifiStateChanged(false);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static, so every monitor instance shares it; set from elapsedRealtime when scan results
	 * arrive and read by hasRecentScan.
	 */
	private static long lastScanTime = 0L;
	private final WifiManager wifiManager;
	private final WifiStateReceiver wifiStateReceiver;
	private boolean wifiConnected = true;
	private String connectedWifiKey = "";
	/**
	 * Set when requestScan starts a scan and cleared by a scan-results broadcast, by a
	 * non-throttled updateScanResults and by start, so no second scan is started in between.
	 */
	private boolean scanPending = false;
	private boolean useShortScanInterval = true;
    private long lastUpdateTime = 0L;
    private boolean scanAvailable = true;
    /**
     * Lets the scan-timestamp check in hasRecentScan run once per monitor; nothing sets it back to
     * true.
     */
    private boolean skipCheckPending = true;

	public final boolean isWifiConnected() {
		return this.wifiConnected;
	}

	public final boolean isScanAvailable() {
		return scanAvailable;
	}

    /**
     * Connected is judged by Wi-Fi being enabled with a non-zero IP address; if the check throws,
     * the initial true stays.
     */
    public QHWifiMonitor(Context context, String purpose) {
        this.context = context;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.wifiStateReceiver = new WifiStateReceiver();
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
        locator = new WifiScanCache();
        if (QHUtil.sDebug) {
            String tag = "wifi_" + purpose;
            locator.setTag(tag);
        }
        try {
            WifiInfo info = this.wifiManager.getConnectionInfo();
            int ipInfo = info == null ? 0 : info.getIpAddress();
            if (wifiManager.isWifiEnabled() && ipInfo != 0) {
                this.wifiConnected = true;
            } else {
                this.wifiConnected = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	// On the first check after the interval, scan results younger than 30 s also count as recent.
	public final boolean hasRecentScan(long interval) {
        boolean recentScan = false;
        long now = SystemClock.elapsedRealtime();
        long elapsed = now - lastScanTime;
        // Within the interval since the last results broadcast, the scan is recent without
        // checking timestamps.
        if (elapsed <= interval) {
            recentScan = true;
        } else {
            if (skipCheckPending) {
                skipCheckPending = false;
                long lastScanResultTime = 0L;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    List<ScanResult> scanResults = wifiManager.getScanResults();
                    if (scanResults != null) {
                        for (ScanResult scanResult : scanResults) {
                            // ScanResult.timestamp is microseconds since boot, hence the division
                            // by 1000 below. For example a newest timestamp of 50,000,000 µs is
                            // 50,000 ms; at an uptime of 70,000 ms elapsed is 20,000, so the scan
                            // counts as recent. With no results the value stays 0 and elapsed
                            // equals the whole uptime.
                            lastScanResultTime = scanResult.timestamp > lastScanResultTime ? scanResult.timestamp : lastScanResultTime;
                        }
                    }
                }
                elapsed = SystemClock.elapsedRealtime() - lastScanResultTime / 1000L;
                if (elapsed < 30000L) {
                    recentScan = true;
                    if (QHUtil.sDebug) {
                        Log.d("qhLocation", "**********skip wifi scan**********,elapsed:" + elapsed);
                    }
                }
            } 
        }
        return recentScan;
    }

    /**
     * Returns true whenever the monitor is enabled and scanning is possible, even if a scan was
     * already pending and none is started now. With Wi-Fi off and scan-always unavailable it
     * records scanAvailable as false and returns false; an exception leaves the result true.
     */
    @TargetApi(18)
    public final synchronized boolean requestScan() {
        boolean started = false;
        if (enabled) {
            started = true;
            try {
                boolean active = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? wifiManager.isScanAlwaysAvailable() : false;
                if (!active && !wifiManager.isWifiEnabled()) {
                    scanAvailable = false;
                    started = false;
                } else {
                    if (!scanPending) {
                        scanPending = true;
                        if (QHUtil.sDebug)
                            Log.d("qhLocation", "startScan");
                        wifiManager.startScan();
                    }
                    scanAvailable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return started;
    }

    /**
     * Registers the receiver only when not yet enabled; a repeated call just clears scanPending.
     */
    public final void start() {
        if (!enabled) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
            filter.addAction("android.net.wifi.STATE_CHANGE");
            filter.addAction("android.net.wifi.SCAN_RESULTS");
            context.registerReceiver(this.wifiStateReceiver, filter, null, new Handler());
        }
        scanPending = false;
        enabled = true;
    }

    /**
     * Unregisters only when started; cached results and scan flags are left as they are.
     */
    public final void stop() {
        try {
            if (enabled) {
                enabled = false;
                context.unregisterReceiver(this.wifiStateReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a results broadcast the next read may come 2 s after the previous one, otherwise 20 s
     * must pass. For example a read at 10,000 ms with the long interval blocks further reads until
     * 30,000 ms. Each read feeds every result to the locator with the same timestamp and then
     * drops expired entries.
     */
    public final void updateScanResults() {
        long now = SystemClock.elapsedRealtime();
        long updateInterval = useShortScanInterval ? 2000L : 20000L;
        if (now - lastUpdateTime >= updateInterval) {
            useShortScanInterval = false;
            lastUpdateTime = now;
            try {
                List<ScanResult> scanResults = wifiManager.getScanResults();
                if (scanResults != null) {
                    if (QHUtil.sDebug)
                        QHUtil.log(locator.getTag(), "====update scan result");
                    for (ScanResult scanResult : scanResults) {
                        locator.update(scanResult, now, null);
                    }
                    locator.removeExpired(now);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared only when a read took place, so a throttled call leaves a pending scan
            // pending.
            scanPending = false;
        }
    }

    public final String getConnectedWifiKey() {
        return connectedWifiKey;
    }
}
