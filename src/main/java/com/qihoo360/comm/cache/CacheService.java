/*
 * Contract for a session-id source whose account, token and device can be replaced.
 */
package com.qihoo360.comm.cache;

public interface CacheService {
	public long getSessionId();
	public void update(String account,String token,String device);
}
