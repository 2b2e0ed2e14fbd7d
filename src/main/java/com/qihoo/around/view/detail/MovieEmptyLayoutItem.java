package com.qihoo.around.view.detail;

/**
 * Marks the empty-state container shown when a tab has no shows.
 */
class MovieEmptyLayoutItem extends DetailItem {
    final MovieTicketsCard owner;

    MovieEmptyLayoutItem(MovieTicketsCard owner) {
        this.owner = owner;
    }
}
