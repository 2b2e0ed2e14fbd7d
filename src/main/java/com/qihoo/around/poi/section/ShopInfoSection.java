/*
 * Shop-info section shown when the POI detail has Wi-Fi entries or a non-empty hours string;
 * getData returns the detail for ShopInfoView.
 */
package com.qihoo.around.poi.section;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.bean.DefaultListBean.Poi;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.SectionHeaderView;
import com.qihoo.around.view.detail.ShopInfoView;

public class ShopInfoSection extends BaseSection {
	private static String label = "店铺信息";
	public ShopInfoSection(Poi source) {
		super(label, source);
	}

	@Override
	public boolean hasData() {
		// A null item or a missing detail gives false before the Wi-Fi and hours test.
		if (item == null) {
			return false;
		}
		Poi poi = (Poi) item;
		if (poi.getDetail() == null) {
			return false;
		}
		Poi.Detail detail = poi.getDetail();
		
		//有wifi或营业时间时显示
		return detail.hasWifis() || !TextUtils.isEmpty(detail.getHours());
	}

	@Override
	public BaseDataView createItemView(AdapterItem item, Context context) {
		return new ShopInfoView(((Poi.Detail) item), context);
	}

	@Override
	public BaseDataView createView(Context context) {
		return new SectionHeaderView(label, context);
	}

	@Override
	public String getTitle() {
		return label;
	}

	/**
	 * The detail is returned only when hasData holds, otherwise null.
	 */
	@Override
	public Object getData() {
		return hasData() ? ((Poi) item).getDetail() : null;
	}
}
