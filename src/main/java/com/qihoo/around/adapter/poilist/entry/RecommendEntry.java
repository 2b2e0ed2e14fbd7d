package com.qihoo.around.adapter.poilist.entry;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.poi.section.DishesSection;

/** The poi's DishesSection as a list entry. */
public class RecommendEntry extends PoiEntry {
    public RecommendEntry(DefaultListBean.Poi poi) {
        super(poi, new DishesSection(poi));
    }
}
