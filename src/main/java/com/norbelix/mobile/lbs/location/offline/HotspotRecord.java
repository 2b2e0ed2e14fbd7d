/*
 * One row of the HotspotAp table: an access point's estimated position, counters, times and the
 * bounding box of positions seen since its last move. writeTo fills ContentValues keyed by column
 * name for insert and update. readFrom reads by position and relies on HotspotDao's select listing
 * the columns in the same order. Adding a field means changing writeTo, readFrom, that select and
 * createTables together.
 */
package com.norbelix.mobile.lbs.location.offline;

import android.content.ContentValues;
import android.database.Cursor;

final class HotspotRecord {
	private double lat;// latitude
	private double lng;// longitude
	private String bssid;// Basic Service Set Identifier
	/**
	 * Set on creation to 1 for a hit-list access point and 0 for a miss-list one; nothing here
	 * reads it back.
	 */
	private int type;
	private float accuracy;// accuracy
	/**
	 * Counts how often the bounding box grew too large; OfflineLocator uses only records where
	 * this is 0.
	 */
	private int moveCount;// Move Frequence of AP
	/**
	 * Number of samples averaged into lat and lng since the last move; it weights the running mean
	 * in HotspotUpdater.
	 */
	private int checkCount;// Check Frequence of AP
	/**
	 * Wall-clock milliseconds of the last update that did not count as a move.
	 */
	private long lastTime;// last occurrence time
	private long lastMoveTime;// last move occurrence time
	private double minLat;// accurate lowest latitude
	private double minLng;// The lowest accurate longitude
	private double maxLat;// The highest accurate latitude
	private double maxLng;// The highest accurate longitude

	public final void writeTo(ContentValues value) {
		value.put("bssid", bssid);
		value.put("lat", lat);
		value.put("lng", lng);

		value.put("type", type);
		value.put("accuracy", accuracy);
		value.put("moveCount", moveCount);
		value.put("checkCount", checkCount);
		value.put("lastTime", lastTime);

		value.put("lastMoveTime", lastMoveTime);

		value.put("minLat", minLat);
		value.put("minLng", minLng);
		value.put("maxLat", maxLat);
		value.put("maxLng", maxLng);
	}

	/**
	 * read from cursor
	 */
	public final void readFrom(Cursor cursor) {
		// Indexes must follow the select column order exactly, from bssid at 0 to maxLng at 12.
		int index = 0;
		bssid = cursor.getString(index++);
		lat = cursor.getDouble(index++);
		lng = cursor.getDouble(index++);
		type = cursor.getInt(index++);
		accuracy = cursor.getFloat(index++);
		moveCount = cursor.getInt(index++);
		checkCount = cursor.getInt(index++);
		lastTime = cursor.getLong(index++);
		lastMoveTime = cursor.getLong(index++);
		minLat = cursor.getDouble(index++);
		minLng = cursor.getDouble(index++);
		maxLat = cursor.getDouble(index++);
		maxLng = cursor.getDouble(index++);
	}

	public final double getLat() {
		return lat;
	}

	public final void setLat(double lat) {
		this.lat = lat;
	}

	public final double getLng() {
		return lng;
	}

	public final void setLng(double lng) {
		this.lng = lng;
	}

	public final String getBssid() {
		return bssid;
	}

	public final void setBssid(String bssid) {
		this.bssid = bssid;
	}

	public final void setType(int type) {
		this.type = type;
	}

	public final int getMoveCount() {
		return moveCount;
	}

	public final void setMoveCount(int moveCount) {
		this.moveCount = moveCount;
	}

	public final void setAccuracy(float accuracy) {
		// the accuracy is always stored as 100
		this.accuracy = 100;
	}

	public final int getCheckCount() {
		return checkCount;
	}

	public final void setCheckCount(int checkCount) {
		this.checkCount = checkCount;
	}

	public final void setLastTime(long lastTime) {
		this.lastTime = lastTime;
	}

	public final long getLastMoveTime() {
		return lastMoveTime;
	}

	public final void setLastMoveTime(long lastMoveTime) {
		this.lastMoveTime = lastMoveTime;
	}

	public final double getMinLat() {
		return minLat;
	}

	public final void setMinLat(double minLat) {
		this.minLat = minLat;
	}

	public final double getMinLng() {
		return minLng;
	}

	public final void setMinLng(double minLng) {
		this.minLng = minLng;
	}

	public final double getMaxLat() {
		return maxLat;
	}

	public final void setMaxLat(double maxLat) {
		this.maxLat = maxLat;
	}

	public final double getMaxLng() {
		return maxLng;
	}

	public final void setMaxLng(double maxLng) {
		this.maxLng = maxLng;
	}
}
