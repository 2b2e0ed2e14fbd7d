/*
 * When bound, passes the dish's image URL and the cell, cast to MaskImageView, to DetailItem's
 * loadImage; a null dish skips binding and leaves the cell as it was.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.bean.DefaultListBean;
import com.qihoo.around.view.MaskImageView;

/**
 * Binds one dish's image into a MaskImageView cell of a DishesView.
 */
class DishImageItem extends DetailItem {
    final DishesView owner;
    final DefaultListBean.Poi.Detail.Dish dish;

    DishImageItem(DishesView owner, final DefaultListBean.Poi.Detail.Dish dish) {
        this.owner = owner;
        this.dish = dish;
    }

    @Override
    public void bindView(View convertView) {
        if (dish != null) {
            loadImage(dish.getImg_url(), (MaskImageView) convertView);
        }
    }
}
