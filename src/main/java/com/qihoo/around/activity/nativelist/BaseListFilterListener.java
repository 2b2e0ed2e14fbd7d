/*
 * Restarts BaseListActivity's list when a filter is chosen. It takes the new keyword for the title
 * if one is given, stores the new filter parameter, resets to page 1, empties the list, refreshes
 * the footer, then loads afresh.
 */
package com.qihoo.around.activity.nativelist;

import com.qihoo.around.view.filtration.FiltrationBar;

class BaseListFilterListener implements FiltrationBar.ClickCallback {

    final BaseListActivity activity;

    BaseListFilterListener(BaseListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String filterParam, String keyword) {
        // A null keyword keeps the current title.
        if (keyword != null) {
            activity.keyword = keyword;
            activity.titleView.setText(activity.keyword);
        }
        activity.filterUrlParam = filterParam;
        activity.pageIndex = 1;
        // Clearing and notifying before loadData means results for the new filter never append to
        // old rows.
        activity.poiList.clear();
        activity.adapter.notifyDataSetChanged();
        activity.updateFooter();
        activity.hasMore = true;
        activity.loadData();
    }
}
