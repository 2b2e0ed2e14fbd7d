package com.qihoo.around.view.detail;

import android.view.View;

class ReviewContentBinder extends DetailItem {

    final ReviewCard owner;

    ReviewContentBinder(ReviewCard owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText2(owner.content, view);
    }
}
