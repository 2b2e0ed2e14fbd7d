/*
 * Touching the list takes focus away from the search text field and calls toggleKeyboard with
 * false for the list view. It returns false so the list still handles the touch.
 */
package com.qihoo.around.activity;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.around.util.KeyboardUtil;

class PlaceSearchTouchListener implements View.OnTouchListener {

    final PlaceSearchActivity activity;

    PlaceSearchTouchListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Skipped until the search view has been set.
        if (activity.searchEditView != null){
            activity.searchEditView.getEditText().clearFocus();
            KeyboardUtil.toggleKeyboard(activity,activity.listView,false);
        }
        return false;
    }

}
