package com.qihoo.around.poilist.builder;

import com.qihoo.around.adapter.poilist.entry.SummaryEntry;
import com.qihoo.around.poilist.item.PoiListItem;
import com.qihoo.around.bean.DefaultListBean;

/**
 * Adds a header and a summary to the base layout. setPoi places the summary after the header
 * and the basic info slot.
 */
public class SubPoiListBuilder extends PoiListBuilder {

    @Override
    public void addHeaderItems(DefaultListBean.Poi poi) {
        items.add(new PoiListItem(poi));
    }

    @Override
    public void addSummaryItems(DefaultListBean.Poi poi) {
        items.add(new SummaryEntry(poi));
    }
}
