/*
 * Renders a poi as a SceneHeaderCard, used by DetailPoiListBuilder for basic info. The cast holds
 * because the data passed in is the DefaultListBean.Poi given to the constructor.
 */
package com.qihoo.around.poilist.item;

import android.content.Context;

import com.qihoo.around.adapter.poilist.ItemData;
import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;
import com.qihoo.around.view.detail.SceneHeaderCard;

public class PoiCardItem extends AbstractPoiItem {

    public PoiCardItem(DefaultListBean.Poi poi) {
        super(poi);
    }

    @Override
    public BaseCard createView(ItemData poi, Context context) {
        return new SceneHeaderCard((DefaultListBean.Poi) poi, context);
    }
}
