/*
 * Loads the article's image URL into the bound view, which must be a MaskImageView or the cast
 * throws.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.view.MaskImageView;

class TalentPhotoItem extends DetailItem {

    final ArticleView owner;

    TalentPhotoItem(ArticleView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        MaskImageView iv = (MaskImageView) view;
        loadImage(owner.imageUrl, iv);
    }
}
