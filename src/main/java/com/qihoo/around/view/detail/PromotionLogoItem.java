/*
 * Loads the coupon's photo URL into the bound view, which must be a MaskImageView; when the URL is
 * empty, no image request is made.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.view.MaskImageView;

class PromotionLogoItem extends DetailItem {

    final CouponView owner;

    PromotionLogoItem(CouponView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        MaskImageView maskImageView = (MaskImageView) view;
        loadImage(owner.photoUrl, maskImageView);
    }
}
