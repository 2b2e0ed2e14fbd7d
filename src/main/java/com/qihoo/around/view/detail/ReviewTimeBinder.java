/*
 * Writes the review's time string into the bound view as given, unformatted.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class ReviewTimeBinder extends DetailItem {

    final ReviewView owner;

    ReviewTimeBinder(ReviewView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.time, view);
    }
}
