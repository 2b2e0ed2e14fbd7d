/*
 * On retry from the waiting page, restores TakeOutListActivity's footer, re-enables hasMore and
 * loads the current pageIndex again.
 */
package com.qihoo.around.activity.nativelist;

import com.qihoo.around.view.WaitingPage;

class TakeOutRetryListener implements WaitingPage.WaitingPageListener {

    final TakeOutListActivity activity;

    TakeOutRetryListener(TakeOutListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.updateFooter();
        activity.hasMore = true;
        activity.loadData();
    }
}
