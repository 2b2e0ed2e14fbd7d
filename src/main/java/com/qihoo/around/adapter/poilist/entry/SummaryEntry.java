package com.qihoo.around.adapter.poilist.entry;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.poi.section.SeatSection;

/** The poi's SeatSection as a list entry. */
public class SummaryEntry extends PoiEntry {
    public SummaryEntry(DefaultListBean.Poi poi) {
        super(poi, new SeatSection(poi));
    }
}
