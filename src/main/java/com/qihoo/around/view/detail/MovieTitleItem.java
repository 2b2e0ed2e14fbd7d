package com.qihoo.around.view.detail;

/**
 * Marks the title view, which the movie click listener fills.
 */
class MovieTitleItem extends DetailItem {
    final MovieTicketsCard owner;

    MovieTitleItem(MovieTicketsCard owner) {
        this.owner = owner;
    }
}
