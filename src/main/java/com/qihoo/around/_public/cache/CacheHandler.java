/*
 * Runs on the disk-cache thread. Message 1 initializes the owning BitmapCache's disk cache,
 * message 2 writes a BitmapEntry as PNG bytes, and other codes are ignored.
 */
package com.qihoo.around._public.cache;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.Cache;

class CacheHandler extends Handler {
	final BitmapCache cache;

	CacheHandler(BitmapCache cache, Looper looper) {
		super(looper);
		this.cache = cache;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				if (cache.diskCache!=null) {
					cache.diskCache.initialize();
				}
				break;
			case 2:
				if (cache.diskCache!=null && msg.obj!=null) {
					if (!(msg.obj instanceof BitmapCache.BitmapEntry)) {
						break;
					}
					BitmapCache.BitmapEntry entry = (BitmapCache.BitmapEntry)msg.obj;
					// Entries with a null key, a missing bitmap or a recycled bitmap are dropped,
					// since a recycled bitmap cannot be compressed.
					if (entry.key!=null && entry.bitmap!=null && !entry.bitmap.isRecycled()) {
						Cache.Entry e = new Cache.Entry();
						e.data = BitmapCache.toPngBytes(entry.bitmap);
						cache.diskCache.put(entry.key, e);
					}
				}	
				break;
			default:
				break;
		}
	}
}
