/*
 * Ticket-info section: hasData copies the detail's ticket text into shopInform, and getData hands
 * the detail to ShopDetailView. The same field is also written by BusinessHoursSection and
 * HighlightsSection.
 */
package com.qihoo.around.poi.section;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.bean.DefaultListBean.Poi;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.SectionHeaderView;
import com.qihoo.around.view.detail.ShopDetailView;

public class TicketSection extends BaseSection {
	private static String label = "门票信息";

	public TicketSection(Poi source) {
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
		// Null or empty ticket text hides the section and leaves shopInform unchanged.
		if (TextUtils.isEmpty(detail.getTicket_info())) {
			return false;
		}
		detail.setShopInform(detail.getTicket_info());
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
	 * Re-running hasData writes the ticket text into shopInform again just before the detail is
	 * returned.
	 */
	@Override
	public Object getData() {
		return hasData() ? ((Poi) item).getDetail() : null;
	}
}
