package com.norbelix.mobile.lbs.util;

/**
 * Smooths successive network fixes: a fix that would need an implausible speed from the
 * previous smoothed point is pulled towards it; others are blended by a constant-gain filter.
 */
public class LocationFilter {
	private static final double MAX_SPEED = 50; // m/s
	private static final double GAIN = 0.6;

	public static class DPPoint {
		public double lat;
		public double lng;

		DPPoint(double lat, double lng) {
			this.lat = lat;
			this.lng = lng;
		}
	}

	private DPPoint last;
	private int lastTime;

	/**
	 * Returns the smoothed point for a fix at timeSec; null when the fix is taken as is.
	 */
	public DPPoint Filt(int timeSec, double lat, double lng) {
		if (last == null || timeSec - lastTime > 60 || timeSec < lastTime) {
			last = new DPPoint(lat, lng);
			lastTime = timeSec;
			return null;
		}
		int dt = Math.max(1, timeSec - lastTime);
		double dist = distance(last.lat, last.lng, lat, lng);
		double gain = GAIN;
		if (dist > MAX_SPEED * dt) {
			gain = Math.min(GAIN, MAX_SPEED * dt / dist);
		}
		last = new DPPoint(last.lat + (lat - last.lat) * gain, last.lng + (lng - last.lng) * gain);
		lastTime = timeSec;
		return new DPPoint(last.lat, last.lng);
	}

	private static double distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6378137.0;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
		return r * Math.sqrt(dLat * dLat + dLng * dLng);
	}
}
