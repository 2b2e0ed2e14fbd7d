/*
 * Adapts BgServiceClient to CacheService. The constructor builds one client from the credentials
 * and config, session ids come from its nextId, and update forwards new credentials to
 * updateParams.
 */
package com.qihoo360.comm.cache;

import android.content.Context;

import com.qihoo360.comm.service.BgServiceClient;
import com.qihoo360.comm.util.ClientConf;

class CacheServiceImpl implements CacheService {
	private BgServiceClient service;
	
	public CacheServiceImpl(Context context ,String uid,
            String token , String client,ClientConf config ) {
		service = new BgServiceClient(context,uid,token,client,config);
	}
	@Override
	public long getSessionId() {
		return  service.nextId();
	}

	@Override
	public void update(String uid, String token, String client) {
	    service.updateParams(uid, token, client);
	}
}
