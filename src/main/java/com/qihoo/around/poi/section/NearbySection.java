/*
 * Nearby-search section that needs the POI's name, city and both coordinates. The header is titled
 * with the name, cut to 14 characters, and the coordinates and city go to a map view.
 */
package com.qihoo.around.poi.section;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.bean.DefaultListBean.Poi;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.NearbyMapView;
import com.qihoo.around.view.detail.SectionHeaderView;

public class NearbySection extends BaseSection {
	private String poiName;

	//名字超过14个字时截断
	public String getShortName(){
		// poiName is set only by hasData, so that call must succeed first. A 20-character name
		// keeps characters 0 to 13 and then the ellipsis suffix.
		if(poiName.length()>14){
			return poiName.substring(0, 14)+ "... ";
		}
		return poiName;
	}

	public NearbySection(Poi source) {
		super(" 周边查询", source);
	}

	/**
	 * All four fields must be non-empty, and the name is stored only on success.
	 */
	@Override
	public boolean hasData() {
		if(item == null){
			return false;
		}
		Poi poi = (Poi) item;
		if(TextUtils.isEmpty(poi.getName())){
			return false;
		}
		if(TextUtils.isEmpty(poi.getCity())){
			return false;
		}
		if(TextUtils.isEmpty(poi.getX())){
			return false;
		}
		if(TextUtils.isEmpty(poi.getY())){
			return false;
		}
		poiName = poi.getName();
		return true;
	}
	@Override
	public BaseDataView createItemView(AdapterItem item, Context context) {
		// Passes y before x to the map view.
		Poi poi = (Poi) item;
		String x = poi.getX();
		String y = poi.getY();
		String city = poi.getCity();
		return new NearbyMapView(y, x, city, context);
	}

	@Override
	public BaseDataView createView(Context context) {
		return new SectionHeaderView(getShortName()+ " 周边查询", context);
	}

	@Override
	public String getTitle() {
		return " 周边查询";
	}

	/**
	 * Returns the item without checking hasData, unlike most sections.
	 */
	@Override
	public Object getData() {
		return item;
	}
}
