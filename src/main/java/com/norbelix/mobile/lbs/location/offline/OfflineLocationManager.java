/*
 * Entry point for offline Wi-Fi positioning: one HotspotDao is shared by the locator, which reads
 * it, and the updater, which writes it. Each call opens the database lazily and closes it after a
 * failure, so the next call reopens it. Updates run in one transaction and are throttled to one
 * per 25 s through a static timestamp shared by all instances. After close, dao is null and every
 * method does nothing.
 */
package com.norbelix.mobile.lbs.location.offline;

import android.content.Context;
import android.os.SystemClock;

import com.norbelix.mobile.lbs.location.QHLocation;

import java.util.List;

public class OfflineLocationManager {
	private static long lastUpdate;// shared by all instances
	private HotspotUpdater updater;
	private OfflineLocator locator;
	private HotspotDao dao;
	private Context context;

	public OfflineLocationManager(Context context) {
		this.context = context;

		updater = new HotspotUpdater();
		locator = new OfflineLocator();

		dao = new HotspotDao();
		updater.dao = dao;
		locator.dao = dao;
	}

	public synchronized void close() {
		if (dao != null) {
			dao.close();
		}
		dao = null;
	}

	/**
	 * Takes effect only if set before the database is first opened, and only when the Context is
	 * null.
	 */
	public synchronized void setSotrePath(String path) {
		if (dao != null) {
			dao.setPath(path);
		}
	}

	public synchronized boolean getLocation(List<String> hitBssid,
			List<String> missBssid, QHLocation result) {

		boolean bOk = false;
		if (dao != null) {
			try {
				// open the hotspot database
				dao.open(context);

				bOk = locator.locate(hitBssid, missBssid, result);
				if (bOk) {
					// The type is set only when a position was found; otherwise result is left as
					// the locator left it.
					result.setType(QHLocation.eLocation_Type_Offline);
				}
			} catch (Exception e) {
				e.printStackTrace();
				dao.close();// open, close should be matched
			}
		}

		return bOk;
	}

	public synchronized void update(List<String> hitBssid,
			List<String> missBssid, double lat, double lng) {
			
		// A position of exactly 0,0 is treated as having no fix and is ignored.
		if (dao != null && (lat != 0 || lng != 0)) {
			// update entry every 25s
			long now = SystemClock.elapsedRealtime();
			// The throttle uses elapsedRealtime, so it is not affected by wall-clock changes.
			if (now - lastUpdate >= 25 * 1000) {
				lastUpdate = now;
				try {
					// open the hotspot database
					dao.open(context);
					dao.db.beginTransaction();// start transaction

					updater.update(hitBssid, missBssid, lat, lng);

					dao.db.setTransactionSuccessful();
					dao.db.endTransaction();
				} catch (Exception e) {
					e.printStackTrace();
					try {
						// Ending a transaction without setTransactionSuccessful rolls back every
						// record change made in this batch.
						dao.db.endTransaction();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					dao.close();// open close should be matched
				}
			}
		}
	}
}
