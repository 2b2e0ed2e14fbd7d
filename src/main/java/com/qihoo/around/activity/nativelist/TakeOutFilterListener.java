/*
 * Restarts TakeOutListActivity for a chosen filter. It takes the new title keyword if one is
 * given, stores the new filterParam, resets pageIndex to 1, clears items, refreshes the footer,
 * sets hasMore, then calls loadData.
 */
package com.qihoo.around.activity.nativelist;

import com.qihoo.around.view.filtration.FiltrationBar;

class TakeOutFilterListener implements FiltrationBar.ClickCallback {

    final TakeOutListActivity activity;

    TakeOutFilterListener(TakeOutListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String filterParam, String keyword) {
        if (keyword != null) {
            activity.keyword = keyword;
            activity.titleView.setText(activity.keyword);
        }
        activity.filterParam = filterParam;
        activity.pageIndex = 1;
        activity.items.clear();
        activity.adapter.notifyDataSetChanged();
        // items is already empty here, so updateFooter attaches the waiting page in its loading
        // state.
        activity.updateFooter();
        activity.hasMore = true;
        activity.loadData();
    }
}
