package com.qihoo.around.activity;

import android.view.View;

/**
 * Click listener for a coupon adapter with an empty onClick, so clicks routed here have no effect.
 */
class CouponNoopClickListenerC implements View.OnClickListener {
    final CouponsActivity.CouponAdapter holder;

    CouponNoopClickListenerC(CouponsActivity.CouponAdapter holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {

    }
}
