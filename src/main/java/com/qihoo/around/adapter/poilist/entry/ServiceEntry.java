package com.qihoo.around.adapter.poilist.entry;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.poi.section.CardOffersSection;

/** The poi's CardOffersSection as a list entry. */
public class ServiceEntry extends PoiEntry {
    public ServiceEntry(DefaultListBean.Poi poi) {
        super(poi, new CardOffersSection(poi));
    }
}
