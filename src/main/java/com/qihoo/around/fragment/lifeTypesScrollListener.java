package com.qihoo.around.fragment;

import android.widget.AbsListView;

/**
 * Scroll listener of the type list: while the user moves the type list by hand, the content list
 * must not pull it back, so the sync flag is cleared.
 */
class lifeTypesScrollListener implements AbsListView.OnScrollListener {

    final TabLifeServiceFragment fragment;

    lifeTypesScrollListener(TabLifeServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            fragment.scrolling = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
