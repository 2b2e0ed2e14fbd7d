/*
 * On retry from the waiting page, puts back the matching footer, requests data again and
 * re-enables loading more on scroll.
 */
package com.qihoo.around.activity.nativelist;

import com.qihoo.around.view.WaitingPage;

class BaseListRetryListener implements WaitingPage.WaitingPageListener {

    final BaseListActivity activity;

    BaseListRetryListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.updateFooter();
        activity.loadData();
        activity.hasMore = true;
    }
}
