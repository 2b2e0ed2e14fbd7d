/*
 * Callbacks for query input, for a search with or without JSON, and for going back.
 */
package com.qihoo.around._public._interface;

public interface _ISearchListener {
	public void onQuery(String word);
	public void onSearch(String word);
	public void onSearch(String word, String json);
	
	public void onBack();
}
