package com.qihoo.around.adapter.poilist.group;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.listadapter.section.TicketSection;

import java.util.List;

/** The poi's TicketSection as a group of items. */
public class SearchGroup extends GroupEntry {
    public SearchGroup(DefaultListBean.Poi poi, List<String> keywords) {
        super(new TicketSection(poi, keywords), poi, keywords);
    }
}
