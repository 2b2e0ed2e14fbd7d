/*
 * Business-hours section: hasData copies the detail's business time into its shopInform field, and
 * getData hands the detail to ShopDetailView. HighlightsSection and TicketSection write the same
 * field, so the text it holds depends on which hasData ran last.
 */
package com.qihoo.around.poi.section;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.bean.DefaultListBean.Poi;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.SectionHeaderView;
import com.qihoo.around.view.detail.ShopDetailView;

/**
 * All sections should implement next logics:
 * 1. Check if data have current section data.
 * 2. Create & Add detailed info & data
 */
public class BusinessHoursSection extends BaseSection {
	private static String label = "营业时间";
	
	public BusinessHoursSection(Poi source) {
		super(label, source);
	}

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
		if(TextUtils.isEmpty(detail.getBusiness_time())){
			return false;
		}
		// Overwrites any text that another section stored in the same shopInform field.
		detail.setShopInform(detail.getBusiness_time());
		return true;

	}

	@Override
	public BaseDataView createItemView(AdapterItem item, Context context) {
		return new ShopDetailView(((Poi.Detail) item), context);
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
	 * Calling hasData here writes the business time into shopInform again before the detail is
	 * returned.
	 */
	@Override
	public Object getData() {
		
		
		return hasData() ? ((Poi) item).getDetail() : null;
	}
}
