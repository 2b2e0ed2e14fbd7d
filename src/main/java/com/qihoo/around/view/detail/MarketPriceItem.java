/*
 * Shows the price unit string followed by the market price as a float, so 99 reads as the unit
 * plus 99.0, with strike-through added to the text paint.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;

class MarketPriceItem extends DetailItem {

    final CouponView owner;

    MarketPriceItem(CouponView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        setStrikeText(owner.context.getString(R.string.price_unit) + owner.marketPrice, view);
    }
}
