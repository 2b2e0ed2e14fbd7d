/*
 * Recommended-dishes section shown only for food-category POIs whose detail has a non-empty dish
 * list; getData hands the whole detail to DishesView.
 */
package com.qihoo.around.poi.section;

import android.content.Context;

import com.qihoo.around.bean.DefaultListBean.Poi;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.DishesView;
import com.qihoo.around.view.detail.SectionHeaderView;

public class DishesSection extends BaseSection {
	private static String label = "推荐菜";

	public DishesSection(Poi source) {
		super(label, source);
	}

	@Override
	public boolean hasData() {
		if (item == null) {
			return false;
		}
		Poi poi = (Poi) item;
		// Non-food POIs are excluded even when they have dishes.
		if (poi.getDetail() == null || !poi.isFoodCat()) {
			return false;
		}
		Poi.Detail detail = poi.getDetail();
		if (detail.getDishes() == null || detail.getDishes().isEmpty()) {
			return false;
		}

		return true;
	}

	@Override
	public BaseDataView createItemView(AdapterItem item, Context context) {
		return new DishesView(((Poi.Detail) item), context);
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
	 * Returns the detail rather than the dish list, since createItemView casts its item to
	 * Poi.Detail.
	 */
	@Override
	public Object getData() {
		return hasData() ? ((Poi) item).getDetail() : null;
	}
}
