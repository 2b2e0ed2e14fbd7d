/*
 * One dish column's header cell in DishesView; it is clickable and opens the dish's mobile URL,
 * falling back to the plain URL when the mobile one is empty or null.
 */
package com.qihoo.around.view.detail;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.around.bean.DefaultListBean;

class DishItem extends DetailItem {
    final DishesView card;
    final DefaultListBean.Poi.Detail.Dish dish;

    DishItem(DishesView card, DefaultListBean.Poi.Detail.Dish dish) {
        this.card = card;
        this.dish = dish;
    }

    @Override
    public boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(View v) {
        String m_url = dish.getM_url();
        if (TextUtils.isEmpty(m_url)) {
            m_url = dish.getUrl();
        }
        openUrl(m_url);
    }

}
