package com.norbelix.mobile.lbs.util;

import com.norbelix.mobile.lbs.location.QHLocation;

/**
 * Ring buffer of the most recent network fixes, used to estimate speed.
 */
public class QHCircleArray {
	private final QHLocation[] items;
	private int next = 0;
	private int count = 0;

	public QHCircleArray(int capacity) {
		items = new QHLocation[capacity];
	}

	public void add(QHLocation location) {
		items[next] = new QHLocation(location);
		next = (next + 1) % items.length;
		if (count < items.length) {
			count++;
		}
	}

	/**
	 * Newest stored fix that is at least ms older than the newest one; null when there is none.
	 */
	public QHLocation getTimeAgo(long ms) {
		if (count == 0) {
			return null;
		}
		int newest = (next - 1 + items.length) % items.length;
		long limit = items[newest].getElapsedRealtimeNanos() - ms * QHUtil.MILLI_TO_NANO;
		for (int i = 1; i < count; i++) {
			QHLocation l = items[(newest - i + items.length) % items.length];
			if (l.getElapsedRealtimeNanos() <= limit) {
				return l;
			}
		}
		return null;
	}
}
