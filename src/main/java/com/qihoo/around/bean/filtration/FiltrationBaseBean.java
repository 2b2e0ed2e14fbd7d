/*
 * Holds one filter tab: a default item number, a tab name, a title field string and its list of
 * FiltrationBaseItemBean entries.
 */
package com.qihoo.around.bean.filtration;

import java.util.ArrayList;

public class FiltrationBaseBean {
	
	/**
	 * Defaults to 0 when never set.
	 */
	private int default_item;

	private String title_name;// tab的名字
	private String title_field;
	/**
	 * Null until setItems is called; getItems returns the stored list itself, not a copy.
	 */
	private ArrayList<FiltrationBaseItemBean> items;

	public int getDefault_item() {
		return default_item;
	}

	public void setDefault_item(int default_item) {
		this.default_item = default_item;
	}

	public String getTitle_name() {
		return title_name;
	}

	public void setTitle_name(String title_name) {
		this.title_name = title_name;
	}

	public String getTitle_field() {
		return title_field;
	}

	public void setTitle_field(String title_field) {
		this.title_field = title_field;
	}

	public ArrayList<FiltrationBaseItemBean> getItems() {
		return items;
	}

	public void setItems(ArrayList<FiltrationBaseItemBean> items) {
		this.items = items;
	}


}
