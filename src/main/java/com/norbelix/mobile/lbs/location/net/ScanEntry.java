package com.norbelix.mobile.lbs.location.net;

import com.norbelix.mobile.lbs.util.QHUtil;

import java.util.Date;

/**
 * One scanned source. Natural order puts newer, then stronger, entries first.
 */
abstract class ScanEntry implements Comparable {
	protected String name;
	protected String key;

	protected Object source = null;
	private float signal = 0;
	protected boolean excluded = false;

	private long timestamp;
	private boolean connected = false;
	private long updateTime;// update time
	private Date date;

	public ScanEntry(String key, String name, long timestamp, int signal) {
		this.key = key;
		this.updateSignal(timestamp, signal);
	}

	/**
	 * sort the entry for candidate selection order The entry which timestamp is
	 * after and with large signal strength will be in the front
	 */
	public int compareTo(Object another) {
		// A newer timestamp sorts first. At equal timestamps the higher signal wins, so -40 sorts
		// before -70.
		int result = -1;
		ScanEntry entry = (ScanEntry) another;
		if (this.timestamp > entry.timestamp) {
			result = -1;
		} else if (this.timestamp == entry.timestamp) {
			if (this.signal > entry.signal)
				result = -1;
			else if (this.signal < entry.signal)
				result = 1;
			else
				result = 0;
		} else {
			result = 1;
		}

		return result;
	}

	public final boolean isConnected() {
		return connected;
	}

	public final void setConnected(boolean connected) {
		this.connected = connected;
	}

	public final boolean isExcluded() {
		return excluded;
	}

	public final int getSignalStrength() {
		// Strength is the magnitude, e.g. -67 gives 67.
		return (int) Math.abs(signal);
	}

	public final void updateSignal(long timestamp, int signal) {
		this.timestamp = timestamp;
		// update time is use for debug, update time is calculated here,
		// timestamp is from scan result time
		this.updateTime = System.currentTimeMillis();
		// -1 means no reading. The old signal is kept, while the timestamp and updateTime still
		// change.
		if (signal != -1) {
			this.signal = signal;
		}
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final String getKey() {
		return key;
	}

	public abstract String getSignalKey();

	public String toString() {
		// Reuses one Date instead of allocating on every call.
		if (date == null) {
			date = new Date(updateTime);
		} else {
			date.setTime(updateTime);
		}
		String sDate = QHUtil.formatter.format(date);

		return "id:" + key + ",signal:" + (int) signal + ",time:" + sDate
				+ ",name:" + name;
	}
}
