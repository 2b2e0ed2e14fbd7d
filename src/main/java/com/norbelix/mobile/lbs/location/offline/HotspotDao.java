/*
 * Reads and writes HotspotAp rows keyed by bssid, putting records in an LRU cache on insert and on
 * a database hit, so repeated lookups skip SQL. update writes only to the table and reports
 * whether any row matched. A bssid with no row is not cached, so every lookup for it runs the
 * query again.
 */
package com.norbelix.mobile.lbs.location.offline;

import android.content.ContentValues;
import android.database.Cursor;

import com.norbelix.mobile.lbs.util.LruCache;

/**
 * hotspot AP DAO
 * 
 */
final class HotspotDao extends LocationDatabase {
	private LruCache cache;// LRU cache

	public HotspotDao() {
		cache = new LruCache(500);// at most 500 entries
	}

	/**
	 * insert record
	 */
	public final void insert(HotspotRecord record) {
		ContentValues value = new ContentValues();
		record.writeTo(value);
		db.insert("HotspotAp", null, value);

		// add to cache
		cache.put(record.getBssid(), record);
	}

	/**
	 * update record
	 */
	public final boolean update(HotspotRecord record) {
		ContentValues value = new ContentValues();
		record.writeTo(value);

		String[] param = new String[] { record.getBssid() };
		int cnt = db.update("HotspotAp", value,
				"bssid=?", param);
		return cnt > 0;
	}

	/**
	 * query by bssid
	 */
	public final HotspotRecord findByBssid(String bssid) {
		HotspotRecord result = (HotspotRecord) cache.get(bssid);
		if (result == null) {
			// The column order here must match the index order in HotspotRecord.readFrom.
			String select = "select bssid, lat, lng, type, accuracy, moveCount, checkCount, lastTime, lastMoveTime, minLat, minLng, maxLat, maxLng from HotspotAp where bssid=?";
			Cursor cursor = db.rawQuery(select, new String[] { bssid });
			try {
				if (cursor.moveToNext()) {
					result = new HotspotRecord();
					result.readFrom(cursor);
					cache.put(bssid, result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed in every case, including when reading the row throws.
				cursor.close();
			}
		}
		return result;
	}
}
