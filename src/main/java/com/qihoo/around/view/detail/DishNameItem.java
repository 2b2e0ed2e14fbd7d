/*
 * Writes a dish's name into the bound view through DetailItem's setText; with a null dish nothing
 * is written and the view keeps its previous text.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.bean.DefaultListBean;

class DishNameItem extends DetailItem {
    final DishesView owner;
    final DefaultListBean.Poi.Detail.Dish dish;

    DishNameItem(DishesView owner, final DefaultListBean.Poi.Detail.Dish dish) {
        this.owner = owner;
        this.dish = dish;
    }

    @Override
    public void bindView(View convertView) {
        if (dish != null) {
            setText(dish.getName(), convertView);
        }
    }
}
