package com.qihoo.around.adapter.poilist.entry;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.poi.section.HighlightsSection;

/** The poi's HighlightsSection as a list entry. */
public class TagEntry extends PoiEntry {
    public TagEntry(DefaultListBean.Poi poi) {
        super(poi, new HighlightsSection(poi));
    }
}
