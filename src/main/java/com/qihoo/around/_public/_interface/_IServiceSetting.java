/*
 * Getters and setters for a push switch, a last-pull time held as a long and a last-cache date
 * held as a string.
 */
package com.qihoo.around._public._interface;

public interface _IServiceSetting {
	boolean IsPushOpen();

	void SetPushOpen(boolean is_push_open);
	
	long getLastPullDate();

	void setLastPullDate(long last_pull_date);

	String getLastCacheDate();

	void setLastCacheDate(String last_cache_date);
}
