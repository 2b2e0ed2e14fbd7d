package com.qihoo.around.adapter.poilist.entry;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.poi.section.PromotionSection;

/** The poi's PromotionSection as a list entry. */
public class PromotionEntry extends PoiEntry {
    public PromotionEntry(DefaultListBean.Poi poi) {
        super(poi, new PromotionSection(poi));
    }
}
