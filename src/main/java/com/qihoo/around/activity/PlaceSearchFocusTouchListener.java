/*
 * On a touch while the search box has focus and no network error is shown, puts the screen into
 * search mode. The list replaces the network hint, and the tabs and city chooser are hidden.
 */
package com.qihoo.around.activity;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.around.R;

class PlaceSearchFocusTouchListener implements View.OnTouchListener {

    final PlaceSearchActivity activity;

    PlaceSearchFocusTouchListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While the network error is shown, the hint layout stays in place.
        if (!activity.netErrorShown && activity.searchEditView.hasFocus()) {
            activity.netHintLayout.setVisibility(View.GONE);
            activity.listView.setVisibility(View.VISIBLE);
            activity.tabsIndicator.setVisibility(View.GONE);
            activity.findViewById(R.id.city_choose).setVisibility(View.GONE);
            activity.showSearchMode();
        }
        // Returning false lets the touch carry on to the view.
        return false;
    }

}
