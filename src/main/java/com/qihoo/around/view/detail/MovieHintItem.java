/*
 * Marks the hint text MovieTabClickListener shows, hides and fills from tab data.
 */
package com.qihoo.around.view.detail;

class MovieHintItem extends DetailItem {
    final MovieModule owner;

    MovieHintItem(MovieModule owner) {
        this.owner = owner;
    }
}
