package com.qihoo.around.adapter.poilist.entry;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.poi.section.NearbySection;

/** The poi's NearbySection as a list entry. */
public class MapEntry extends PoiEntry {
    public MapEntry(DefaultListBean.Poi poi) {
        super(poi, new NearbySection(poi));
    }
}
