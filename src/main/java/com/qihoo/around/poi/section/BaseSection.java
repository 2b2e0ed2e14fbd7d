/*
 * Abstract base for detail-page sections holding a title and a source item; subclasses decide
 * whether data exists, build a header view and may build an item view.
 */
package com.qihoo.around.poi.section;

import android.content.Context;

import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.view.BaseDataView;

public abstract class BaseSection {
	protected AdapterItem item;
	protected String title;

	public BaseSection(String title, AdapterItem item) {
		this.title = title;
		this.item = item;
	}

	public abstract String getTitle();
	public abstract Object getData() ;

	public abstract boolean hasData();
	public void bind(Object view, Object data) {
	}

	public abstract BaseDataView createView(Context context);

	/**
	 * Returns null by default, meaning the section has no item view below its header.
	 */
	public BaseDataView createItemView(AdapterItem item, Context context){
		return null;
	}
}
