/*
 * List adapter for the search screen that shows history, suggestions and area items as typed rows.
 * SearchFilter fills data, the displayed list inherited from FilterableAdapter, copying from items
 * for some keywords, and it also records the keyword. getView hands each row, its position and
 * that keyword to a _ViewHolderBase made by ViewHolderMaker. Row events go to one shared
 * SearchEventTrigger.
 */
package com.qihoo.around.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;

import com.qihoo.around.bean.historyandrelative.BaseItem;
import com.qihoo.around.util.FilterableAdapter;
import com.qihoo.around.viewholder.ViewHolderMaker;
import com.qihoo.around.viewholder._IViewType;
import com.qihoo.around.viewholder._ViewHolderBase;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 显示不同Item的做法
 */
public class SearchAdapter extends FilterableAdapter<BaseItem> {
	/**
	 * getItemViewType must return a value below this count for every _IViewType item.
	 */
	private final int viewTypeCount = 8;
	
	/**
	 * Source list that the filter copies into data for the show_around, relative and area
	 * keywords. It is not shown directly.
	 */
	List<BaseItem> items = new ArrayList<BaseItem>();	
	private _ViewHolderBase.OnEventTrigger eventTrigger = new SearchEventTrigger(this);
	
	String keyword;

	public SearchAdapter(Context context) {
		super(context);	
		this.filter = new SearchFilter(this);
	}

	public void setItems(List<BaseItem> items) {
		if(items != null){
			this.items = items;	
		}
	}
	public void clearItems() {
		if(this.items != null){
			this.items = new ArrayList<BaseItem>();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseItem item = this.data.get(position);
		_IViewType iViewType = (item instanceof _IViewType) ? (_IViewType) item : null;

		// Items that are not _IViewType produce no view.
		if (iViewType == null) {
			return null;
		}
		
		View contentView = null;		
		_ViewHolderBase viewHolder  = null;
		if(convertView  == null ) {
			viewHolder = ViewHolderMaker.CreateSugHolder(iViewType, context);			
			if(null == viewHolder){
				return  null;
			}			
			contentView = viewHolder.rootView;
		} else {
			// A recycled row must carry its _ViewHolderBase as its tag.
			viewHolder = (_ViewHolderBase) convertView.getTag();
			contentView = convertView;
		}

		viewHolder.updataContent(position, item, keyword, eventTrigger);
		  
		
		return contentView;
	}
	
	@Override
	public int getItemViewType(int position) {
		BaseItem item = this.data.get(position);
		_IViewType iViewType = (item instanceof _IViewType) ? (_IViewType) item : null;
		if (iViewType != null) {
			return iViewType.GetType();
		}
		// -1 is ListView's ignore type, so such rows are not recycled.
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}
	
	public Filter searchFilter(){
		return this.filter;
	}
}
