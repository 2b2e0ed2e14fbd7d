package com.qihoo.around.adapter.poilist.group;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.listadapter.section.ReviewSection;

import java.util.List;

/** The poi's ReviewSection as a group of items. */
public class CommentGroup extends GroupEntry {
    public CommentGroup(DefaultListBean.Poi poi, List<String> keywords) {
        super(new ReviewSection(poi, keywords), poi, keywords);
    }
}
