package com.qihoo.around.adapter.poilist.entry;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.poi.section.BusinessHoursSection;

/** The poi's BusinessHoursSection as a list entry. */
public class MoreEntry extends PoiEntry {
    public MoreEntry(DefaultListBean.Poi poi) {
        super(poi, new BusinessHoursSection(poi));
    }
}
