/*
 * Marks the grid whose adapter MovieTabClickListener sets from a tab's items.
 */
package com.qihoo.around.view.detail;

class MovieGridItem extends DetailItem {
    final MovieModule owner;

    MovieGridItem(MovieModule owner) {
        this.owner = owner;
    }
}
