package com.qihoo.around.adapter.poilist.entry;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.poi.section.TicketSection;

/** The poi's TicketSection as a list entry. */
public class TicketEntry extends PoiEntry {
    public TicketEntry(DefaultListBean.Poi poi) {
        super(poi, new TicketSection(poi));
    }
}
