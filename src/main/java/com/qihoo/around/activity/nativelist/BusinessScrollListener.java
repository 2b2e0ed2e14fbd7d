package com.qihoo.around.activity.nativelist;

import android.widget.AbsListView;

/**
 * Next page of the business list when scrolling stops at the end, while the list is idle
 * (loadState 2: first request sent, more pages left, none in flight).
 */
class BusinessScrollListener implements AbsListView.OnScrollListener {

    final BusinessListActivity activity;

    BusinessScrollListener(BusinessListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && activity.loadState == 2
                && view.getLastVisiblePosition() >= view.getCount() - 1) {
            activity.loadState = 1;
            activity.loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
