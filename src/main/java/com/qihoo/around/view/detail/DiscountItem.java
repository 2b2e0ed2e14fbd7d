/*
 * Shows a fixed resource string for discounts strictly between 0 and 1, and otherwise the float
 * value followed by the discount unit, so 8.5 shows as 8.5 plus the unit.
 */
package com.qihoo.around.view.detail;

import android.view.View;

import com.qihoo.around.R;

class DiscountItem extends DetailItem {

    final CouponView owner;

    DiscountItem(CouponView owner) {
        this.owner = owner;
    }

    @Override
    public void bindView(View view) {
        if(owner.discount >0 && owner.discount < 1){
            setTextRes(R.string.discount_below_1, view);
        }else{
            setText(owner.discount + owner.context.getString(R.string.promotion_discount_unit), view);
        }
    }
}
