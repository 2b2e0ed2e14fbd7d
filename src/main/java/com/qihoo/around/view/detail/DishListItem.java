/*
 * Fills the card's RangableView with dishes: the extra dishes past the first three when those
 * three all have images, else every dish, then wires taps to DishClickListener and rebuilds.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.view.RangableView;

class DishListItem extends DetailItem {
    final DishesView card;

    DishListItem(DishesView card) {
        this.card = card;
    }

    @Override
    public void bindView(View view) {
        RangableView rangableView = (RangableView) view;
        rangableView.setOnItemClickListener(new DishClickListener(this));
        if (card.hasFullDishImages()) {
            rangableView.setRecommends(card.getExtraDishes());
        } else {
            rangableView.setRecommends(card.dishes);
        }
        rangableView.rebuild();
    }
}
