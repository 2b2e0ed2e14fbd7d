/*
 * Marks the title text MovieItemClickListener fills when a movie is tapped.
 */
package com.qihoo.around.view.detail;

class MovieTitleItem extends DetailItem {
    final MovieModule owner;

    MovieTitleItem(MovieModule owner) {
        this.owner = owner;
    }
}
