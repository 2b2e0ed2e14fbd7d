package com.qihoo.around.poilist.builder;

import com.qihoo.around.adapter.poilist.entry.FooterEntry;
import com.qihoo.around.adapter.poilist.entry.PromotionEntry;
import com.qihoo.around.poilist.item.PoiListItem;
import com.qihoo.around.bean.DefaultListBean;

/**
 * Adds a header, a promotion entry and a footer to the base layout. The header ends up first
 * because setPoi calls addHeaderItems before any other hook.
 */
public class ExtendedPoiListBuilder extends PoiListBuilder {

    @Override
    public void addHeaderItems(DefaultListBean.Poi poi) {
        items.add(new PoiListItem(poi));
    }

    @Override
    public void addPromotionItem(DefaultListBean.Poi poi) {
        items.add(new PromotionEntry(poi));
    }

    @Override
    public void addFooterItem(DefaultListBean.Poi poi) {
        items.add(new FooterEntry(poi));
    }
}
