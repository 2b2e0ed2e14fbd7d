/*
 * Card-offer section that appears when the POI detail has a non-empty card offer list. getData
 * returns only the first offer, and createItemView casts its item to a CardOffer to build the
 * view.
 */
package com.qihoo.around.poi.section;

import android.content.Context;

import com.qihoo.around.bean.DefaultListBean.Poi;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.CardOfferView;
import com.qihoo.around.view.detail.SectionHeaderView;

public class CardOffersSection extends BaseSection {
	private static String label = "刷卡优惠";

	public CardOffersSection(AdapterItem source) {
		super(label, source);
	}

	/**
	 * Returns false for a null item, a missing detail, or a null or empty card offer list.
	 */
	@Override
	public boolean hasData() {
		if (item == null) {
			return false;
		} else if (item instanceof Poi) {
			Poi poi = (Poi) item;
			if (poi.getDetail() == null) {
				return false;
			}

			Poi.Detail detail = poi.getDetail();
			if (detail.getCard_offers() == null || detail.getCard_offers().isEmpty()) {
				return false;
			}

			return true;
		} else {
			Poi poi = (Poi) item;
			if (poi.getDetail() == null) {
				return false;
			}
			Poi.Detail detail = poi.getDetail();
			if (detail.getCard_offers() == null || detail.getCard_offers().isEmpty()) {
				return false;
			}

			return true;
		}
	}

	/**
	 * The item argument must be the CardOffer returned by getData, not the Poi.
	 */
	@Override
	public BaseDataView createItemView(AdapterItem item, Context context) {
		return new CardOfferView((Poi.Detail.CardOffer) item, context);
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
	 * Only index 0 is used, so with three offers the view shows just the first; returns null when
	 * hasData is false.
	 */
	@Override
	public Object getData() {
		return hasData() ? (item instanceof Poi ? ((Poi) item).getDetail().getCard_offers().get(0) : ((Poi) item)
				.getDetail().getCard_offers().get(0)) : null;
	}
}
