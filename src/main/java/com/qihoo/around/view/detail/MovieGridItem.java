package com.qihoo.around.view.detail;

/**
 * Marks the showtime grid; the tab click listener sets its adapter and visibility.
 */
class MovieGridItem extends DetailItem {
    final MovieTicketsCard owner;

    MovieGridItem(MovieTicketsCard owner) {
        this.owner = owner;
    }
}
