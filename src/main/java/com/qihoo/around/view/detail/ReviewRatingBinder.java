package com.qihoo.around.view.detail;

import android.view.View;

class ReviewRatingBinder extends DetailItem {

    final ReviewCard owner;

    ReviewRatingBinder(ReviewCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setRating2((float)owner.rate, view);
    }
}
