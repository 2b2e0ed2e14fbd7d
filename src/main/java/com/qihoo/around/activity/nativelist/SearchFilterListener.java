/*
 * Restarts SearchResultActivity's results for a chosen filter. It takes the new keyword for the
 * title if one is given, stores the new filter parameter, resets to page 1, clears the list, shows
 * the list footer, sets firstLoad, then requests afresh.
 */
package com.qihoo.around.activity.nativelist;

import com.qihoo.around.view.filtration.FiltrationBar;

class SearchFilterListener implements FiltrationBar.ClickCallback {

    final SearchResultActivity activity;

    SearchFilterListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(String filterParam, String keyword) {
        if (keyword != null) {
            activity.keyword = keyword;
            activity.titleView.setText(activity.keyword);
        }
        activity.filterUrlParam = filterParam;
        activity.pageNumber = 1;
        activity.poiList.clear();
        activity.resultAdapter.notifyDataSetChanged();
        activity.showListFooter();
        // Setting firstLoad lets later scroll-idle events fetch more pages.
        activity.firstLoad = true;
        activity.requestData();
    }
}
