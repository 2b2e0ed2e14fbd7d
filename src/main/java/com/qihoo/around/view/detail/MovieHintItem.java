package com.qihoo.around.view.detail;

/**
 * Marks the hint text; the tab click listener shows or hides it.
 */
class MovieHintItem extends DetailItem {
    final MovieTicketsCard owner;

    MovieHintItem(MovieTicketsCard owner) {
        this.owner = owner;
    }
}
