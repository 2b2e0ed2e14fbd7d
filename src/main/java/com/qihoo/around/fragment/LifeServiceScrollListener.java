package com.qihoo.around.fragment;

import android.widget.AbsListView;

class LifeServiceScrollListener implements AbsListView.OnScrollListener {

    final TabLifeServiceFragment fragment;

    LifeServiceScrollListener(TabLifeServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The flag flips on every callback, so the type list is synced only on every other
        // onScroll.
        if (fragment.scrolling) {
            fragment.lifeTypesAdapter.selectType(
                fragment.lifeContentsAdapter
                .getSectionForPosition(firstVisibleItem));
            // 120 is the top offset in pixels for setSelectionFromTop.
            fragment.lifeTypesListView
            .setSelectionFromTop(
                fragment.lifeContentsAdapter
                .getSectionForPosition(firstVisibleItem), 120);
            fragment.scrolling = false;
        } else {
            fragment.scrolling = true;
        }

    }
}
