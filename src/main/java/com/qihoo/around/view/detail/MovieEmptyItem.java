/*
 * Marks the card's empty-message text, which MovieTabClickListener shows and fills.
 */
package com.qihoo.around.view.detail;

class MovieEmptyItem extends DetailItem {
    final MovieModule owner;

    MovieEmptyItem(MovieModule owner) {
        this.owner = owner;
    }
}
