package com.qihoo.around.adapter.poilist.entry;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.poi.section.ShopErrorSection;

/** The poi's ShopErrorSection as a list entry. */
public class FooterEntry extends PoiEntry {
    public FooterEntry(DefaultListBean.Poi poi) {
        super(poi, new ShopErrorSection(poi));
    }
}
