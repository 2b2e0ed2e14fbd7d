/*
 * Card holding one Poi bean in a public field, set by the constructor.
 */
package com.qihoo.around.view.item;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.BaseCard;

public class PoiItem extends BaseCard {

    public DefaultListBean.Poi poi;

    public PoiItem(DefaultListBean.Poi poi) {
        this.poi = poi;
    }

}
