/*
 * Estimates a position from stored hotspot records, using only those whose moveCount is 0. The
 * mean of the miss-list records is the reference point; if there are none, the first stationary
 * hit record is used, and with neither it fails. Hit records within 1000 of the reference are then
 * averaged. Accuracy shrinks as more of them agree, and is fixed at 810 when only the reference
 * remains.
 */
package com.norbelix.mobile.lbs.location.offline;

import com.norbelix.mobile.lbs.location.QHLocation;

import java.util.List;

/**
 * offline location
 * 
 */
final class OfflineLocator {
	HotspotDao dao;

	public final boolean locate(List<String> hitBssid, List<String> missBssid,
			QHLocation result) {
		boolean bOk = false;
		if (hitBssid.size() < 0 && missBssid.size() < 0) {
			return bOk;
		}

		LatLng2 position = new LatLng2();
		int cnt = averageCoordinates(missBssid, position, null);
		if (cnt <= 0) {
			for (String bssid : hitBssid) {
				HotspotRecord record = dao.findByBssid(bssid);
				if (record != null && record.getMoveCount() == 0) {
					position.latitude = record.getLat();
					position.longitude = record.getLng();
					bOk = true;
					break;
				}
			}
			
			// no data at all
			if(!bOk)
				return false;
			else
				bOk = false;// reassign
		}

		LatLng2 pos = new LatLng2();
		cnt = averageCoordinates(hitBssid, pos, position);
		if (cnt > 0) {
			result.setLatitude(pos.latitude);
			result.setLongitude(pos.longitude);
			if (cnt > 30) {
				cnt = 30;
			}
			// Integer division with cnt capped at 30: 4 hits give 100 + 150 = 250, 7 give 100 + 85
			// = 185, and 50 give 100 + 20 = 120.
			result.setAccuracy(100 + 600 / cnt);
		} else {
			result.setLatitude(position.latitude);
			result.setLongitude(position.longitude);
			result.setAccuracy(810.0f);
		}

		bOk = true;

		return bOk;
	}

	private int averageCoordinates(List<String> hitBssid, LatLng2 pos,
			LatLng2 lastPos) {
		int count = 0;
		double lat = 0;
		double lng = 0;
		for (String bssid : hitBssid) {
			HotspotRecord record = dao.findByBssid(bssid);
			if (record != null && record.getMoveCount() == 0) {
				// With no reference every stationary record counts; otherwise records more than
				// 1000 from it are skipped as outliers.
				if (lastPos == null
						|| !(QHLocation.getDistance(lastPos.latitude,
								lastPos.longitude, record.getLat(),
								record.getLng()) > 1000)) {
					lat += record.getLat();
					lng += record.getLng();
					++count;
				}
			}
		}

		// When nothing matches, pos is left untouched and the caller must check the returned
		// count.
		if (count > 0) {
			pos.latitude = lat / count;
			pos.longitude = lng / count;
		}

		return count;
	}

	static final class LatLng2 {
		public double latitude;
		public double longitude;
	}
}
