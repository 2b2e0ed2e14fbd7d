/*
 * Shows a header linking to the brand's branch list when the POI detail carries a brand name.
 * hasData stores that name, so it must return true before createView builds the link.
 */
package com.qihoo.around.poi.section;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.bean.DefaultListBean.Poi;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.shop.ShopUtils;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.SectionHeaderView;

public class BranchSection extends BaseSection {
	private static String label = "全部分店";

	private String brandName;

	public BranchSection(Poi source) {
		super(label, source);
	}

	/**
	 * Returns false for a missing item, a missing detail, a missing brand or an empty brand name;
	 * on success it stores the name as a side effect.
	 */
	@Override
	public boolean hasData() {
		if (item == null) {
			return false;
		}
		Poi poi = (Poi) item;
		if (poi.getDetail() == null) {
			return false;
		}
		Poi.Detail detail = poi.getDetail();
		if (detail.getBrand() != null && !TextUtils.isEmpty(detail.getBrand().getName())) {
			brandName = detail.getBrand().getName();
		} else {
			return false;
		}
		return true;
	}

	@Override
	public BaseDataView createItemView(AdapterItem item, Context context) {
		// no detail item
		return null;
	}

	@Override
	public BaseDataView createView(Context context) {
		// brandName is still null here if hasData was not called or returned false.
		String detailUrl = ShopUtils.buildBrandUrl(brandName);

		return new SectionHeaderView(label, detailUrl, true, context);
	}

	@Override
	public String getTitle() {
		return label;
	}

	/**
	 * There is no body data: the section is header only, which matches the null item view.
	 */
	@Override
	public Object getData() {
		return null;
	}
}
