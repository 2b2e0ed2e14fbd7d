/*
 * Holds one filter bar: a number, a list of FiltrationBaseBean tabs, a name and a price range,
 * each behind a getter and setter.
 */
package com.qihoo.around.bean.filtration;

import java.util.ArrayList;

//筛选条
public class FiltrationBarBean{
	private int filterNo;
	/**
	 * Null until setBase_bean is called; the setter keeps the caller's list, so later edits to it
	 * show through getBase_bean.
	 */
	private ArrayList<FiltrationBaseBean> base_bean;
	private String use_name;
	
	private int minValue; //特殊的 用于最小价格
	private int maxValue; //特殊的 用于最大价格
	public int getFilterNo() {
		return filterNo;
	}
	public void setFilterNo(int filterNo) {
		this.filterNo = filterNo;
	}
	public ArrayList<FiltrationBaseBean> getBase_bean() {
		return base_bean;
	}
	public void setBase_bean(ArrayList<FiltrationBaseBean> base_bean) {
		this.base_bean = base_bean;
	}
	public String getUse_name() {
		return use_name;
	}
	public void setUse_name(String use_name) {
		this.use_name = use_name;
	}

	/**
	 * The range bounds are plain ints returned as stored, so a bound that was never set reads as
	 * 0.
	 */
	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}
}
