/*
 * Highlights section: hasData joins the detail's non-empty highlight strings into one
 * newline-separated text and stores it in shopInform. getData then returns the detail for
 * ShopDetailView. The same field is written by the business-hours and ticket sections, so the last
 * hasData call decides its content.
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
 * 亮点
 */
public class HighlightsSection extends BaseSection {
    private static String label = "亮点";

    public HighlightsSection(Poi source) {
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
        if (detail.getHighlight_list() == null || detail.getHighlight_list().isEmpty()) {
            return false;
        } else {
            // Joins non-empty entries with newlines and then drops the final one: for ["a", "",
            // "b"] it builds "a\nb\n" and stores "a\nb".
            String highLight = "";
            for (String s : detail.getHighlight_list()) {
                if (!TextUtils.isEmpty(s)) {
                    highLight = (highLight + s + "\n");
                }
            }
            // A list holding only null or empty strings gives false and leaves shopInform
            // unchanged.
            if (TextUtils.isEmpty(highLight)) {
                return false;
            }
            // Replaces any business-hours or ticket text stored earlier in the shared field.
            detail.setShopInform(highLight.substring(0, highLight.length() - 1));
            return true;
        }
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
     * Re-running hasData rebuilds and stores the joined text on each call.
     */
    @Override
    public Object getData() {
        return hasData() ? ((Poi) item).getDetail() : null;
    }
}
