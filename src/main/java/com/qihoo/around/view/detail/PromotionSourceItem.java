package com.qihoo.around.view.detail;

import android.view.View;

/**
 * Shows the source-prefixed coupon name from getSourceLabel.
 */
class PromotionSourceItem extends DetailItem {

    final PromotionSection owner;

    PromotionSourceItem(PromotionSection owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText2(owner.getSourceLabel(), view);
    }
}
