/*
 * Writes the review's content string into the bound view at bind time.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class ReviewContentBinder extends DetailItem {

    final ReviewView owner;

    ReviewContentBinder(ReviewView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.content, view);
    }
}
