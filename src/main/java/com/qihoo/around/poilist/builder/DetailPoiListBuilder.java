/*
 * Fills the detail-page slots: basic info as a PoiCardItem, then extra info, ticket, service and
 * tag entries. It also drops the recommend entry. With the base class's ten entries, one setPoi
 * call yields 10 + 5 − 1 = 14 entries.
 */
package com.qihoo.around.poilist.builder;

import com.qihoo.around.adapter.poilist.entry.ServiceEntry;
import com.qihoo.around.adapter.poilist.entry.TagEntry;
import com.qihoo.around.adapter.poilist.entry.TicketEntry;
import com.qihoo.around.adapter.poilist.group.ExtraInfoGroup;
import com.qihoo.around.poilist.item.PoiCardItem;
import com.qihoo.around.bean.DefaultListBean;

public class DetailPoiListBuilder extends PoiListBuilder {

    @Override
    public void addBasicInfo(DefaultListBean.Poi poi) {
        items.add(new PoiCardItem(poi));
    }
    
    @Override
    public void addExtraInfo(DefaultListBean.Poi poi) {
        // The group receives the builder's keywords list object.
        items.add(new ExtraInfoGroup(poi, keywords));
    } 
    
    @Override
    public void addTicketItem(DefaultListBean.Poi poi) {
        items.add(new TicketEntry(poi));
    }
    
    @Override
    public void addServiceItem(DefaultListBean.Poi poi) {
        items.add(new ServiceEntry(poi));
    }
    
    @Override
    public void addTagItem(DefaultListBean.Poi poi) {
        items.add(new TagEntry(poi));
    }

    /**
     * The empty body removes the RecommendEntry that the base class would add.
     */
    @Override
    public void addRecommendItem(DefaultListBean.Poi poi) {
        
    }
}
