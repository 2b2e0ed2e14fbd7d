package com.qihoo.around.activity.nativelist;

import android.widget.AbsListView;

class BaseListScrollListener implements android.widget.AbsListView.OnScrollListener {

    final BaseListActivity activity;

    BaseListScrollListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // State 0 is SCROLL_STATE_IDLE: load more when scrolling stops near the end and hasMore holds.
        if (i == 0 && activity.hasMore
                && abslistview.getFirstVisiblePosition() + abslistview.getChildCount() + 1 >= abslistview.getCount()) {
            activity.loadData();
        }
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        // i first visible, j visible, k total. Example: 10 + 8 + 1 >= 19 shows the footer; k == j
        // means one screen holds everything.
        if (k != j && i + j + 1 >= k && activity.hasMore) {
            activity.updateFooter();
        }
    }
}
