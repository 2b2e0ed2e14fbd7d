/*
 * A fixed-size least-recently-used map. Its get and put are synchronized on the cache, so one
 * instance can be shared between threads.
 */
package com.norbelix.mobile.lbs.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Least-recently-used cache holding at most max entries.
 */
public class LruCache {
	private final LinkedHashMap<Object, Object> map;

	public LruCache(final int max) {
		// The true flag orders entries by access, so each get moves its key to the end.
		// removeEldestEntry then drops the least recently used entry once a put makes the size
		// exceed max. With max 2, a third distinct key evicts the key used longest ago.
		map = new LinkedHashMap<Object, Object>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<Object, Object> eldest) {
				return size() > max;
			}
		};
	}

	public synchronized Object get(Object key) {
		return map.get(key);
	}

	public synchronized void put(Object key, Object value) {
		map.put(key, value);
	}
}
