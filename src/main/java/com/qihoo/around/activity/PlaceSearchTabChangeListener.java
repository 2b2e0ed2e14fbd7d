/*
 * Records the tapped tab in the activity's tabIndex and shows it. That saved index is also what
 * cancel brings back later.
 */
package com.qihoo.around.activity;

import com.qihoo.around.view.indicator.DoubleTabsIndicator;

class PlaceSearchTabChangeListener implements DoubleTabsIndicator.DoubleTabsClickListener {

    final PlaceSearchActivity activity;

    PlaceSearchTabChangeListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabClick(int tab) {
        activity.tabIndex = tab;
        activity.showTab(activity.tabIndex);
    }

}
