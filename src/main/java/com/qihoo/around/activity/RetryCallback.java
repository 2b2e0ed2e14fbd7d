/*
 * Retries a failed coupon load when the waiting page's retry is pressed, by calling loadCoupons
 * again with paging unchanged.
 */
package com.qihoo.around.activity;

import com.qihoo.around.view.WaitingPage;

class RetryCallback implements WaitingPage.WaitingPageListener {
    final CouponsActivity activity;

    RetryCallback(CouponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.loadCoupons();
    }
}
