/*
 * Marks the rating text MovieItemClickListener fills when a movie is tapped.
 */
package com.qihoo.around.view.detail;

class MovieRatingItem extends DetailItem {
    final MovieModule owner;

    MovieRatingItem(MovieModule owner) {
        this.owner = owner;
    }
}
