package com.qihoo.around.view.detail;

import android.view.View;

class ReviewTimeBinder extends DetailItem {

    final ReviewCard owner;

    ReviewTimeBinder(ReviewCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText2(owner.time, view);
    }
}
