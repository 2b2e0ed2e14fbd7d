/*
 * Filter behind SearchAdapter that turns the typed text into the rows to show. performFiltering
 * stores the trimmed keyword on the adapter and picks a source. Reserved keywords copy the
 * adapter's items or load residence history, an empty keyword loads store history, and other text
 * asks StoreSuggestLoader for suggestions. A history list ends with a ClearHistoryBean when it is
 * not empty. publishResults then swaps the list into the adapter's data and refreshes it.
 */
package com.qihoo.around.adapter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.qihoo.around.bean.historyandrelative.BaseItem;
import com.qihoo.around.bean.historyandrelative.ClearHistoryBean;
import com.qihoo.around.bean.historyandrelative.ResidentHistoryBean;
import com.qihoo.around.bean.historyandrelative.StoreHistoryBean;
import com.qihoo.around.db.ResidenceQueryHIstoryMgr;
import com.qihoo.around.db.StoreQueryHIstoryMgr;
import com.qihoo.around.dispatch.StoreSuggestLoader;
import com.qihoo.around.util.FilterableAdapter;

import java.util.ArrayList;
import java.util.List;

class SearchFilter extends FilterableAdapter<BaseItem>.BaseFilter {
	final SearchAdapter adapter;

	SearchFilter(SearchAdapter searchAdapter) {
		searchAdapter.super();
		this.adapter = searchAdapter;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// No results clear the shown list. A null data list is left null, and no result list is
		// swapped in.
		if(null == results || results.count == 0){
			if(null != adapter.data){
				adapter.data.clear();
			}
		}else{
			if(null != adapter.data){
				adapter.data = (List<BaseItem>) results.values;
			}
		}
		
		adapter.notifyDataSetChanged();
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		List<BaseItem> mList = new ArrayList<BaseItem>();
		
		// Set before matching, so views bound afterwards see the new keyword, including the
		// reserved words.
		adapter.keyword = constraint.toString().trim();
		
		// Compares the untrimmed constraint, unlike the other keyword checks.
		if(constraint.equals("show_around")){
			if (adapter.items != null) {
				mList.addAll(adapter.items);				
			}
			results.count = mList.size();
			results.values = mList;			
		}else if(adapter.keyword.equals("show_around_search_history")){

			List<String> historyList = ResidenceQueryHIstoryMgr.GetQuery();
			
			if(historyList.size() > 0){
				for(String historyJson : historyList){
					if(null != historyJson){
						// Each stored entry is JSON for one ResidentHistoryBean, and null entries
						// are skipped.
						mList.add((ResidentHistoryBean) new Gson().fromJson(historyJson, new ResidentHistoryTypeToken(this).getType()));
					}
				}
			}

			if (mList.size() > 0) {
				// false marks the clear row as residence history for SearchEventTrigger.
				mList.add(new ClearHistoryBean(false));
			}
			results.count = mList.size();
			results.values = mList;			
		}else{
			// This branch does not return, so the relative items are followed by store suggestions
			// for the keyword from the branch below.
			if(adapter.keyword.equals("show_around_search_relative")){
				if (adapter.items != null) {
					mList.addAll(adapter.items);
				}
				results.count = mList.size();
				results.values = mList;			
			}else if(adapter.keyword.equals("show_areas")){
				if (adapter.items != null) {
					mList.addAll(adapter.items);
					
				}
				results.count = mList.size();
				results.values = mList;
				// Only the area list returns early with the items alone.
				return results;
			}
			
			
			if(TextUtils.isEmpty(adapter.keyword)){
				List<String> historyList = StoreQueryHIstoryMgr.GetQuery();
				
				if (historyList.size() > 0) {
					for (String query : historyList) {
						mList.add(new StoreHistoryBean(query));
					}				
				}

				if (mList.size() > 0) {
					// true marks the clear row as store history.
					mList.add(new ClearHistoryBean(true));
				}
				results.count = mList.size();
				results.values = mList;			
			}else{
				mList.addAll(StoreSuggestLoader.appendStoreSuggestions(new ArrayList<>(), adapter.keyword));
				results.count = mList.size();
				results.values = mList;			
			}
		}

		return results;
	}
	
}
