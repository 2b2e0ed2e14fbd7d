/*
 * Renders a poi as PoiDetailItems, used as the header entry by ExtendedPoiListBuilder and
 * SubPoiListBuilder. The data must be a DefaultListBean.Poi for the cast.
 */
package com.qihoo.around.poilist.item;

import android.content.Context;

import com.qihoo.around.adapter.poilist.ItemData;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;
import com.qihoo.around.view.detail.PoiDetailItems;

public class PoiListItem extends AbstractPoiItem {

    public PoiListItem(DefaultListBean.Poi poi) {
        super(poi);
    }

    @Override
    public BaseCard createView(ItemData poi, Context context) {
        return new PoiDetailItems((DefaultListBean.Poi) poi, context);
    }
}
