package com.qihoo.around.activity.nativelist;

import android.widget.AbsListView;

class TakeOutScrollListener implements android.widget.AbsListView.OnScrollListener {

    final TakeOutListActivity activity;

    TakeOutScrollListener(TakeOutListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // State 0 is SCROLL_STATE_IDLE: load the next page when scrolling stops near the end and hasMore holds.
        if (i == 0 && activity.hasMore
                && abslistview.getFirstVisiblePosition() + abslistview.getChildCount() + 1 >= abslistview.getCount()) {
            activity.loadData();
        }
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        // i first visible, j visible, k total. Example: 10 + 8 + 1 >= 19 shows the footer near the
        // end; k == j means no scrolling.
        if (k != j && i + j + 1 >= k && activity.hasMore) {
            activity.updateFooter();
        }
    }
}
