/*
 * Card wrapping one CreCardPoi, which is set at construction and exposed read-only through getPoi;
 * a null poi is stored as given.
 */
package com.qihoo.around.view.card2;

import com.qihoo.around.bean.CreCardBean;
import com.qihoo.around.view.BaseCard;

public class CardPoiItem extends BaseCard {

    private CreCardBean.CreCardPoi poi;

    public CardPoiItem(CreCardBean.CreCardPoi poi) {
        this.poi = poi;
    }

    public CreCardBean.CreCardPoi getPoi() {
        return poi;
    }

}
