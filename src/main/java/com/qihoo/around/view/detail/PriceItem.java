/*
 * Shows the price unit string followed by the coupon price as a float, so a price of 25 reads as
 * the unit plus 25.0.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;

class PriceItem extends DetailItem {

    final CouponView owner;

    PriceItem(CouponView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setText(owner.context.getString(R.string.price_unit) + owner.price, view);
    }
}
