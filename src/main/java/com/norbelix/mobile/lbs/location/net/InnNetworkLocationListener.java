package com.norbelix.mobile.lbs.location.net;

import com.norbelix.mobile.lbs.location.QHLocation;

/**
 * Receiver of network (Wi-Fi and cell) fixes from QHHotspotManager. The manager keeps the
 * listener's request settings in its fields.
 */
public abstract class InnNetworkLocationListener {
	long minInterval;
	boolean enableOfflineLocation;
	boolean needAddress;
	long lastNotifyTime;

	public abstract void onNetworkLocationChanged(QHLocation location);

	public abstract void onError(int error);
}
