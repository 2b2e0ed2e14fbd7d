/*
 * Folds a known position into the stored record of each hit and miss access point. A new record
 * starts at that point with a zero-size bounding box. An existing record widens its box, and if
 * the box's diagonal, by QHLocation.getDistance, exceeds 800 for hits or 1600 for misses, the
 * point counts as moved: its counts reset and it restarts at the new point. Otherwise its position
 * becomes a running mean. The dao must be set and open before update is called.
 */
package com.norbelix.mobile.lbs.location.offline;

import com.norbelix.mobile.lbs.location.QHLocation;

import java.util.List;

/**
 * update hotspot APs with a known position
 * 
 */
final class HotspotUpdater {

	HotspotDao dao;

	/**
	 * A bssid in both lists is updated twice, first with the hit threshold and then with the miss
	 * threshold.
	 */
	public final void update(List<String> hitBssid, List<String> missBssid,
			double lat, double lng) {

		for (String bssid : hitBssid) {
			updateEntry(bssid, lat, lng, true);
		}

		for (String bssid : missBssid) {
			updateEntry(bssid, lat, lng, false);
		}
	}

	private void updateEntry(String bssid, double lat, double lng,
			boolean autoUpdate) {
		HotspotRecord record = dao.findByBssid(bssid);
		if (record == null) {
			record = new HotspotRecord();
			record.setBssid(bssid);
			record.setLat(lat);
			record.setLng(lng);
			record.setType(autoUpdate ? 1 : 0);
			record.setAccuracy(100.0f);
			record.setMoveCount(0);
			record.setCheckCount(0);
			record.setLastTime(System.currentTimeMillis());
			record.setLastMoveTime(0);
			record.setMinLat(lat);
			record.setMinLng(lng);
			record.setMaxLat(lat);
			record.setMaxLng(lng);

			dao.insert(record);
		} else {
			if (lat < record.getMinLat()) {
				record.setMinLat(lat);
			}
			if (lng < record.getMinLng()) {
				record.setMinLng(lng);
			}
			if (lat > record.getMaxLat()) {
				record.setMaxLat(lat);
			}
			if (lng > record.getMaxLng()) {
				record.setMaxLng(lng);
			}

			long now = System.currentTimeMillis();
			if (QHLocation.getDistance(record.getMinLat(), record.getMinLng(),
					record.getMaxLat(), record.getMaxLng()) > (autoUpdate ? 800
					: 1600)) {
				record.setLat(lat);
				record.setLng(lng);
				// The check keeps the counter from overflowing to a negative value.
				if (record.getMoveCount() < Integer.MAX_VALUE) {
					record.setMoveCount(record.getMoveCount() + 1);
				}
				record.setCheckCount(0);
				record.setLastMoveTime(now);

				record.setMinLat(lat);
				record.setMinLng(lng);
				record.setMaxLat(lat);
				record.setMaxLng(lng);
			} else {
				int checkCount = record.getCheckCount();
				// Running mean: with checkCount 3, stored lat 10.0 and new lat 10.4, the result is
				// (30.0 + 10.4) / 4 = 10.1.
				double newLat = (record.getLat() * checkCount + lat)
						/ (checkCount + 1);
				double newLng = (record.getLng() * checkCount + lng)
						/ (checkCount + 1);
				record.setLat(newLat);
				record.setLng(newLng);

				record.setLastTime(now);

				if (checkCount < Integer.MAX_VALUE) {
					record.setCheckCount(++checkCount);
				}

				int moveCount = record.getMoveCount();
				// reset the move count of an AP that moved only once or twice,
				// was checked more than 100000 times and has not moved for
				// seven days
				if (moveCount != 0 && moveCount < 3
						&& record.getCheckCount() > 100000
						&& now - record.getLastMoveTime() > 7 * 24 * 3600
								* 1000) {
					record.setMoveCount(0);
				}
			}

			dao.update(record);
		}
	}
}
