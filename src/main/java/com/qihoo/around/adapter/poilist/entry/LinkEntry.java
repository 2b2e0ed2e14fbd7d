package com.qihoo.around.adapter.poilist.entry;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.poi.section.ShopInfoSection;

/** The poi's ShopInfoSection as a list entry. */
public class LinkEntry extends PoiEntry {
    public LinkEntry(DefaultListBean.Poi poi) {
        super(poi, new ShopInfoSection(poi));
    }
}
