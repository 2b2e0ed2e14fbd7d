package com.qihoo.around.view.detail;

/**
 * Overrides nothing. DishCardView shows it only when the first three dishes all have images.
 */
class DishHeaderItem extends DetailItem {

    final DishCardView card;

    DishHeaderItem(DishCardView card) {
        this.card = card;
    }

}
