package com.qihoo.around.activity.nativelist;

import android.widget.AbsListView;

class TakeOutScrollListener implements android.widget.AbsListView.OnScrollListener {

    final TakeOutListActivity activity;

    TakeOutScrollListener(TakeOutListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Load the next page when scrolling stops near the end and hasMore holds.
        if (scrollState == SCROLL_STATE_IDLE && activity.hasMore
                && view.getFirstVisiblePosition() + view.getChildCount() + 1 >= view.getCount()) {
            activity.loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 10 + 8 + 1 >= 19 shows the footer near the
        // end; totalItemCount == visibleItemCount means no scrolling.
        if (totalItemCount != visibleItemCount && firstVisibleItem + visibleItemCount + 1 >= totalItemCount && activity.hasMore) {
            activity.updateFooter();
        }
    }
}
