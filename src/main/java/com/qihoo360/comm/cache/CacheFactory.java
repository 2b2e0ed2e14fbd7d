/*
 * Hands out one process-wide CacheService. The first call builds it from the context, credentials
 * and config, and each later call reuses it, pushing the new account, token and device into it.
 * All three arguments must be non-null. Creation and update happen under one lock, so concurrent
 * callers get the same instance.
 */
package com.qihoo360.comm.cache;

import android.content.Context;

import com.qihoo360.comm.util.AuthInfo;
import com.qihoo360.comm.util.ClientConf;

public class CacheFactory {
	private static final Object lock = "_lock";
	private static CacheService instance = null;

	public static CacheService getInstance(Context appContext,
			                               AuthInfo authInfo, 
			                               ClientConf config) {
		if ((null == appContext) || (null == authInfo) || (null == config)) {
			throw new IllegalArgumentException("invalid arguments detected!!!");
		}

		boolean justCreated = false;
		synchronized (lock) {
			if (null == instance) {
				// !!!CacheService instance is created here!!!
				instance = new CacheServiceImpl(appContext, 
						authInfo.getAccount(), authInfo.getToken(), authInfo.getDevice(),
						config);
				justCreated = true;
			}
			
			// Skipped on creation, because the constructor already received these same
			// credentials.
			if (!justCreated) {
				instance.update(authInfo.getAccount(), authInfo.getToken(), authInfo.getDevice());
			}
		}

		return instance;
	}
}
