package com.qihoo.around.activity.nativelist;

import com.qihoo.around.view.WaitingPage;

/**
 * Waiting-page retry for the promotion list; it only repeats the request.
 */
class PromotionRetryListener implements WaitingPage.WaitingPageListener {

    final PromotionListActivity activity;

    PromotionRetryListener(PromotionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.requestData();
    }
}
