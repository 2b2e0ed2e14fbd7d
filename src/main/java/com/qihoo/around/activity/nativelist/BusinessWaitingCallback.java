package com.qihoo.around.activity.nativelist;

import com.qihoo.around.view.WaitingPage;

/**
 * Retry from the business list's waiting page: loading state again and the same page requested.
 */
class BusinessWaitingCallback implements WaitingPage.WaitingPageListener {

    final BusinessListActivity activity;

    BusinessWaitingCallback(BusinessListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.showLoadingFooter();
        activity.loadData();
    }
}
