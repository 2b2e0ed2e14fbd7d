/*
 * On retry, shows the list footer, requests the data again and sets firstLoad so scroll-idle
 * events can fetch more.
 */
package com.qihoo.around.activity.nativelist;

import com.qihoo.around.view.WaitingPage;

class SearchRetryListener implements WaitingPage.WaitingPageListener {

    final SearchResultActivity activity;

    SearchRetryListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRetry() {
        activity.showListFooter();
        activity.requestData();
        activity.firstLoad = true;
    }
}
