/*
 * Marks the empty-state layout that MovieTabClickListener shows or hides.
 */
package com.qihoo.around.view.detail;

class MovieEmptyLayoutItem extends DetailItem {
    final MovieModule owner;

    MovieEmptyLayoutItem(MovieModule owner) {
        this.owner = owner;
    }
}
