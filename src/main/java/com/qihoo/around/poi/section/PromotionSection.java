/*
 * Latest-offers section: hasData walks the promotion's image groups, skips empty or expired ones,
 * and stores the flattened image names back on the promotion through setImgNames. getData returns
 * that promotion, which createItemView casts for PromotionView.
 */
package com.qihoo.around.poi.section;

import android.content.Context;

import com.qihoo.around.bean.DefaultListBean.Poi;
import com.qihoo.around.listadapter.AdapterItem;
import com.qihoo.around.util.DateUtil;
import com.qihoo.around.view.BaseDataView;
import com.qihoo.around.view.detail.PromotionView;
import com.qihoo.around.view.detail.SectionHeaderView;

import java.util.ArrayList;
import java.util.List;

public class PromotionSection extends BaseSection {
	private static String label = "最新优惠";

	public PromotionSection(Poi source) {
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
		if (detail.getPromotion() == null) {
			return false;
		}
		Poi.Detail.Promotion promotion = detail.getPromotion();
		if (promotion.getImgs() == null || promotion.getImgs().isEmpty()) {
			return false;
		}

		List<Poi.Detail.Promotion.PromotionImg> tmp = promotion.getImgs();
		List<String> tmpList = new ArrayList<String>();
		// Entries that are null or have no images are skipped before any date check.
		for (Poi.Detail.Promotion.PromotionImg p : tmp) {

			if (p == null || p.getImg() == null || p.getImg().isEmpty()) {
				continue;
			}

			// 过期的的优惠活动，不展示
			if (DateUtil.isBefore(p.getEnd_time(), DateUtil.getCurrentTime())) {
				continue;
			}
			// Images from the remaining entries are appended in order, so groups [a, b] and [c]
			// give [a, b, c].
			for (String s : p.getImg()) {
				tmpList.add(s);
			}
		}
		// If every entry was empty or expired, the section is hidden and the image names are left
		// as they were.
		if (tmpList.isEmpty()) {
			return false;
		}
		// Rebuilt on each hasData call, so getData filters again against the current time.
		promotion.setImgNames(tmpList);
		return true;
	}

	@Override
	public BaseDataView createView(Context context) {
		return new SectionHeaderView(label, context);
	}

	@Override
	public BaseDataView createItemView(AdapterItem item, Context context) {
		return new PromotionView(((Poi.Detail.Promotion) item), context);
	}

	@Override
	public String getTitle() {
		return label;
	}

	@Override
	public Object getData() {
		return hasData() ? ((Poi) item).getDetail().getPromotion() : null;
	}
}
