package com.qihoo.around.view.detail;

/**
 * Overrides nothing. DishesView shows it only when the first three dishes all have images.
 */
class DishHeaderItem extends DetailItem {

    final DishesView card;

    DishHeaderItem(DishesView card) {
        this.card = card;
    }

}
