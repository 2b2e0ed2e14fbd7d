package com.qihoo.around.adapter.poilist.entry;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.poi.section.BranchSection;

/** The poi's BranchSection as a list entry. */
public class BrandEntry extends PoiEntry {
    public BrandEntry(DefaultListBean.Poi poi) {
        super(poi, new BranchSection(poi));
    }
}
