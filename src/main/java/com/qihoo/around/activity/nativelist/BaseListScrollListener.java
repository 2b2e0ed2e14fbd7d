package com.qihoo.around.activity.nativelist;

import android.widget.AbsListView;

class BaseListScrollListener implements android.widget.AbsListView.OnScrollListener {

    final BaseListActivity activity;

    BaseListScrollListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load more when scrolling stops near the end and hasMore holds.
        if (scrollState == SCROLL_STATE_IDLE && activity.hasMore
                && view.getFirstVisiblePosition() + view.getChildCount() + 1 >= view.getCount()) {
            activity.loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 10 + 8 + 1 >= 19 shows the footer; totalItemCount ==
        // visibleItemCount means one screen holds everything.
        if (totalItemCount != visibleItemCount && firstVisibleItem + visibleItemCount + 1 >= totalItemCount && activity.hasMore) {
            activity.updateFooter();
        }
    }
}
