/*
 * Loads the owner's image url into the bound view, which must be a MaskImageView or the cast
 * throws.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.view.MaskImageView;

class PosterPhotoBinder extends DetailItem {

    final PosterView owner;

    PosterPhotoBinder(PosterView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        loadImage(owner.imageUrl, (MaskImageView)view);
    }
}
