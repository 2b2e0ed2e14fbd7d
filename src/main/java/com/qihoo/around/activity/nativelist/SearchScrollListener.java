package com.qihoo.around.activity.nativelist;

import android.widget.AbsListView;

class SearchScrollListener implements android.widget.AbsListView.OnScrollListener {

    final SearchResultActivity activity;

    SearchScrollListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView abslistview, int i) {
        // State 0 is SCROLL_STATE_IDLE: fetch when scrolling stops while firstLoad allows it.
        if (i == 0 && activity.firstLoad) {
            activity.requestData();
        }
    }

    @Override
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        // i first visible, j visible count, k total. Example: 10 + 8 + 1 >= 19 shows the footer; k
        // == j means everything fits on one screen.
        if (k != j && i + j + 1 >= k && activity.firstLoad) {
            activity.showListFooter();
        }
    }
}
