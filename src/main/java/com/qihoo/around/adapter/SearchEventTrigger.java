/*
 * Handles actions raised by search rows for SearchAdapter. A search tap saves the keyword to store
 * history, opens SearchResultActivity and closes the location screen through an event. Clearing
 * history wipes the store or the residence history, depending on the trailing ClearHistoryBean.
 * Selecting an item posts it to PlaceSearchActivity and hides the keyboard. The class reads the
 * adapter's context and data directly.
 */
package com.qihoo.around.adapter;

import android.content.Intent;
import android.view.View;

import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around._public.network.PushHelper;
import com.qihoo.around.activity.LocationFloatActivity;
import com.qihoo.around.activity.PlaceSearchActivity;
import com.qihoo.around.activity.nativelist.SearchResultActivity;
import com.qihoo.around.bean.historyandrelative.BaseItem;
import com.qihoo.around.bean.historyandrelative.ClearHistoryBean;
import com.qihoo.around.bean.historyandrelative.StoreHistoryBean;
import com.qihoo.around.bean.historyandrelative.StoreRelativeBean;
import com.qihoo.around.db.ResidenceQueryHIstoryMgr;
import com.qihoo.around.db.StoreQueryHIstoryMgr;
import com.qihoo.around.util.KeyboardUtil;
import com.qihoo.around.viewholder._ViewHolderBase;

class SearchEventTrigger implements _ViewHolderBase.OnEventTrigger {
	final SearchAdapter adapter;

	SearchEventTrigger(SearchAdapter searchAdapter) {
		this.adapter = searchAdapter;
	}
	
	@Override
	public void OnDoSearch(int position, View v, BaseItem Bean) {
		// Stays empty for item types other than store history and store relative beans, and is
		// still saved and searched.
		String keyword ="";
		if(Bean instanceof StoreHistoryBean){
			StoreHistoryBean history = (StoreHistoryBean)Bean;
			keyword = history.mName;
		}else if(Bean instanceof StoreRelativeBean){
			StoreRelativeBean relativeBean = (StoreRelativeBean)Bean;
			// Relative items are searched by name and district joined with a space.
			keyword =relativeBean.name+" " + relativeBean.district;
		}
		StringBuffer sb = new StringBuffer("http://m.map.example/#search/list/");
		
		StoreQueryHIstoryMgr.AddQuery(this.adapter.context,keyword);
		Intent intent =new Intent(this.adapter.context, SearchResultActivity.class);
		intent.putExtra("keyword", keyword);
		adapter.context.startActivity(intent);
		QEventBus.getEventBus().post(new LocationFloatActivity.CloseLocationEvent());
		PushHelper.recordEvent(PushHelper.StatEvent.LocSearch);
	}

	@Override
	public void OnDeleteHistory(int position, String KeyWword) {
		
	}

	@Override
	public void OnCleanHistory(View v) {
		BaseItem lastItem = null;
		// The clear row is expected to be the last entry of data, where SearchFilter appends it.
		if(adapter.data.get(adapter.data.size()-1) != null){
			lastItem = adapter.data.get(adapter.data.size()-1);
			if(lastItem instanceof ClearHistoryBean){
				ClearHistoryBean clearHistoryBean = (ClearHistoryBean) lastItem;
				if(clearHistoryBean.isClearStoreHistory){
					StoreQueryHIstoryMgr.ClearAllQuery(this.adapter.context);
					// Store rows are rebuilt by filtering with an empty keyword. With the history
					// now empty, that yields no rows and publishResults clears data. Residence
					// rows are cleared directly.
					this.adapter.getFilter().filter("");
				}else{
					ResidenceQueryHIstoryMgr.ClearAllQuery(this.adapter.context);
					this.adapter.data.clear();
				}
			}
		}
		this.adapter.notifyDataSetChanged();
		
	}

	@Override
	public void OnMoreHistory(View v) {
		
	}

	@Override
	public void OnItemSelected(int position, View v, BaseItem Bean) {
		QEventBus.getEventBus().post(new PlaceSearchActivity.SelectEvent(Bean));
		KeyboardUtil.toggleKeyboard(adapter.context,v,false);
	}
	
}
