package com.qihoo.around.activity.nativelist;

import android.widget.AbsListView;

class SearchScrollListener implements android.widget.AbsListView.OnScrollListener {

    final SearchResultActivity activity;

    SearchScrollListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fetch when scrolling stops while firstLoad allows it.
        if (scrollState == SCROLL_STATE_IDLE && activity.firstLoad) {
            activity.requestData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 10 + 8 + 1 >= 19 shows the footer; totalItemCount
        // == visibleItemCount means everything fits on one screen.
        if (totalItemCount != visibleItemCount && firstVisibleItem + visibleItemCount + 1 >= totalItemCount && activity.firstLoad) {
            activity.showListFooter();
        }
    }
}
