/*
 * Keeps the life service type list in step with the content list while the user scrolls the
 * contents. LifeServiceItemClickListener clears the scrolling flag before a programmatic jump, so
 * that the jump is not echoed back to the type list.
 */
package com.qihoo.around.fragment;

import android.widget.AbsListView;

class LifeServiceScrollListener implements AbsListView.OnScrollListener {

    final TabLifeServiceFragment fragment;

    LifeServiceScrollListener(TabLifeServiceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any non-idle state, touch scroll or fling, counts as scrolling, and returning to idle
        // clears the flag.
        fragment.scrolling = scrollState != SCROLL_STATE_IDLE;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The type list follows the contents only while the user scrolls them.
        if (fragment.scrolling) {
            // For example, if firstVisibleItem 7 lies in section 2, type 2 is selected and the
            // type list places row 2 at 120 pixels below its top.
            fragment.lifeTypesAdapter.selectType(
                fragment.lifeContentsAdapter
                .getSectionForPosition(firstVisibleItem));
            fragment.lifeTypesListView
            .setSelectionFromTop(
                fragment.lifeContentsAdapter
                .getSectionForPosition(firstVisibleItem), 120);
        }

    }
}
