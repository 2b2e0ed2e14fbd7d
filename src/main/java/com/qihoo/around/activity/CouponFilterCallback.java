/*
 * Restarts coupon loading from page 1 after a filter choice; item and index are not used.
 */
package com.qihoo.around.activity;

import com.qihoo.around.view.dialog.CouponDialog;

class CouponFilterCallback implements CouponDialog.CouponBuilder.ResultCallback {
    final CouponsActivity activity;

    CouponFilterCallback(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String item, int index) {
        activity.page = 1;
        activity.hasMore = true;
        activity.coupons.clear();
        // Notifying right after clear keeps the adapter in step with the emptied list.
        activity.adapter.notifyDataSetChanged();
        activity.waitingPage.showLoading();
        activity.loadCoupons();
    }
}
