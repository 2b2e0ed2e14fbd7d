/*
 * Keeps up to ten URL strings in memory and mirrors them to preferences as a count plus one
 * indexed entry per URL, so the list survives restarts. The constructor reloads them, add drops
 * the oldest entry when the list is full and rewrites every entry, and clear sets the stored count
 * to -1 so that a later load reads nothing.
 */
package com.qihoo.around.service.order.sms;

import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around._public.util.PrefUtils;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class OrderUrlCache {
	private List<String> urls = new ArrayList<String>();
	private final int maxSize = 10;
	
	public OrderUrlCache() {
		super();
		urls.clear();
		int cacheSize = PrefUtils.getInt(GlobalState.getContext(), "order_url_cache_size", -1);
		// A stored count of -1 or 0 skips the loop and leaves the list empty.
		for (int i = 0;i<cacheSize;i++) {
			String url = PrefUtils.getString(GlobalState.getContext(),"order_url_cache_"+i, "");
			urls.add(url);
		}
	}
	
	public void add(String url){
		if(urls.size()>= maxSize){
			trim();
		}
		urls.add(url);
		PrefUtils.putInt(GlobalState.getContext(), "order_url_cache_size", urls.size());
		// Every slot is rewritten because trimming moves each index down by one; with ten URLs,
		// adding an eleventh removes index 0 and stores the rest at 0 to 9.
		for (int i = 0;i<urls.size();i++) {
			PrefUtils.putString(GlobalState.getContext(), "order_url_cache_"+i, urls.get(i));
		}
		Logger.debug("cache pushmsg :"+urls.toString());
	}
	
	public void clear(){
		if(urls != null){
			urls.clear();
			PrefUtils.putInt(GlobalState.getContext(), "order_url_cache_size", -1);
		}
	}
	
	public int size(){
		return urls.size();
	}
	
	public String getUrl(int position){
		// Returns null for a position at or past the end.
		if(position>=urls.size()){
			return null;
		}
		Logger.debug("order------------OrderUrlCache: getUrl:  "+urls.get(position));
		return urls.get(position);
	}
	public void trim(){
		// 达到上限时丢弃最早的一条
		if(urls.size()>= maxSize){
			urls.remove(0);
		}
	}
}
