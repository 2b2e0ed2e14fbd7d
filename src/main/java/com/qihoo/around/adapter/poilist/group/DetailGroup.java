package com.qihoo.around.adapter.poilist.group;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.listadapter.section.ExpertReviewSection;

import java.util.List;

/** The poi's ExpertReviewSection as a group of items. */
public class DetailGroup extends GroupEntry {
    public DetailGroup(DefaultListBean.Poi poi, List<String> keywords) {
        super(new ExpertReviewSection(poi, keywords), poi, keywords);
    }
}
