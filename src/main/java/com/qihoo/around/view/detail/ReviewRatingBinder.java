/*
 * Shows the owner's rate in the bound view, cast to float because setRating takes a float.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class ReviewRatingBinder extends DetailItem {

    final ReviewView owner;

    ReviewRatingBinder(ReviewView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setRating((float)owner.rate, view);
    }
}
