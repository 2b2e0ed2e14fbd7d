/*
 * On retry from the waiting page, restores BeautyListActivity's footer, requests data again and
 * sets hasMore so scrolling can load further pages.
 */
package com.qihoo.around.activity.nativelist;

import com.qihoo.around.view.WaitingPage;

class BeautyRetryListener implements WaitingPage.WaitingPageListener {

    final BeautyListActivity activity;

    BeautyRetryListener(BeautyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.updateFooter();
        activity.loadData();
        activity.hasMore = true;
    }
}
