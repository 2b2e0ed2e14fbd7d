package com.qihoo.around.adapter.poilist.group;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.listadapter.section.GroupBuySection;

import java.util.List;

/** The poi's GroupBuySection as a group of items. */
public class OfferGroup extends GroupEntry {
    public OfferGroup(DefaultListBean.Poi poi, List<String> keywords) {
        super(new GroupBuySection(poi, keywords), poi, keywords);
    }
}
