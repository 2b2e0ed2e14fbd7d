/*
 * Binds the coupon card's source label, the bracketed source name plus the coupon name, into a
 * text view.
 */
package com.qihoo.around.view.detail;

import android.view.View;

class PromotionSourceItem extends DetailItem {

    final CouponView owner;

    PromotionSourceItem(CouponView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.getSourceLabel(), view);
    }
}
