package com.norbelix.mobile.lbs.location.net;

import com.norbelix.mobile.lbs.util.QHUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Caches scan entries keyed by the subclass's getKey. Subclasses supply the key, the signal and
 * the entry, and return null or -1 for sources they don't handle.
 */
abstract class ScanResultCache {
	private static int MAX_RESULTS = 25;

	private List<ScanEntry> entries;
	private long cutoffTime;

	private boolean dirty = false;
	private String tag = "qhLocation";
	protected HashMap<String, ScanEntry> entryMap;

	public ScanResultCache() {
		entries = new ArrayList<ScanEntry>();
		entryMap = new HashMap<String, ScanEntry>();
		cutoffTime = 0;
	}
	
	/**
	 *  get the entries which were recently updated and have a high signal strength
	 */
	public final List<ScanEntry> getCandidates(long ageLimit) {
		// dirty is only ever set, by update. So after the first update the list is rebuilt on
		// every call, and before it an empty list is returned.
		if (dirty) {
			fillCandidates(entries);
		}
		// Returns the same list instance that fillCandidates clears and refills, so callers share
		// it and see it change on the next call.
		return entries;
	}
	
	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getTag() {
		return tag;
	}

	/**
	 * reset the candidate list, choose some nearest entries to do the candidate list
	 */
	private synchronized boolean fillCandidates(List<ScanEntry> candidateList) {
		boolean result = false;
		// Clearing first means an empty map yields an empty list and false.
		candidateList.clear();
		if (entryMap.size() == 0)
			return result;

		if (QHUtil.sDebug) {
			QHUtil.log(tag, "----", false);
		}

		List<ScanEntry> lstScanEntry = new ArrayList<ScanEntry>();
		// filter scan result and add into the temp candidate list

		Iterator iter = entryMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			ScanEntry val = (ScanEntry) entry.getValue();
			// skip excluded and connected APs
			if (val.isExcluded()) {
				continue;
			} else if (val.isConnected()) {
				if (QHUtil.sDebug) {
					QHUtil.dump(tag, "connected:" + val, false);
				}
				continue;
			}
			// Only entries stamped at or after the cutoff last given to removeExpired qualify.
			// With the initial cutoff of 0, every entry passes.
			if (val.getTimestamp() >= cutoffTime)
				lstScanEntry.add(val);
		}

		// sort the candidate list
		Collections.sort(lstScanEntry);

		// After sorting newest first, then strongest, the first MAX_RESULTS (25) entries are kept.
		int nSize = lstScanEntry.size();
		// only choose MAX_RESULTS nearest AP, and if the temp list size less
		// than MAX_RESULT, then use the entire list
		for (int i = 0; i < nSize && candidateList.size() < MAX_RESULTS; i++) {
			candidateList.add(lstScanEntry.get(i));
		}

		if (QHUtil.sDebug) {
			for (int i = 0; i < candidateList.size(); i++) {
				ScanEntry strength = candidateList.get(i);
				QHUtil.dump(tag, "used:" + strength, false);
			}
		}

		// at least has one entry is selected
		if (candidateList.size() > 0)
			result = true;

		return result;
	}

	/**
	 * remove the expired entry from the table
	 */
	public final synchronized void removeExpired(long cutoff) {
		// The cutoff is stored so fillCandidates filters against the same time.
		cutoffTime = cutoff;

		Iterator iter = entryMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			ScanEntry val = (ScanEntry) entry.getValue();
			// Drops entries more than 20 s older than the cutoff. For example, a cutoff of 100000
			// removes timestamps below 80000.
			if ((cutoffTime - val.getTimestamp()) > (20 * 1000)) {
				iter.remove();
				if (QHUtil.sDebug) {
					QHUtil.dump(tag, "timeout discard:" + val);
				}
			}
		}
	}

	/**
	 *  re-calculate the entry position whose source is specify
	 *  @param source which source type
	 *  @param timestamp scan time of "source"
	 *  @param connectedBssid the bssid which is connected if source is wifi
	 *  
	 */
	public final synchronized ScanEntry update(Object source, long timestamp, Object connectedBssid) {
		// Returns null for a null source, a key the subclass can't derive, or a failed
		// createEntry. Otherwise it returns the stored entry.
		if (source == null)
			return null;

		ScanEntry entry = null;
		String srcKey = getKey(source);
		if (srcKey == null)
			return null;

		int signal = getSignal(source, connectedBssid);

		// For an existing entry a signal of -1 keeps the previous strength, but the timestamp
		// still moves.
		entry = entryMap.get(srcKey);
		if (entry != null) {
			// update existing entry
			entry.updateSignal(timestamp, signal);
		} else {
			entry = createEntry(source, timestamp, srcKey, signal);
			if (entry == null) {
				return null;
			}
			entryMap.put(srcKey, entry);
		}

		if (QHUtil.sDebug) {
			QHUtil.dump(tag, "*    update " + entry, false);
		}

		dirty = true;

		return entry;
	}

	public abstract String getKey(Object source);

	public abstract int getSignal(Object source, Object connectedBssid);

	public abstract ScanEntry createEntry(Object source, long timestamp,
			String key, int signal);
}
