/*
 * Touching the container takes focus away from the search text field and calls toggleKeyboard with
 * false for the container view.
 */
package com.qihoo.around.activity;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo.around.R;
import com.qihoo.around.util.KeyboardUtil;

class PlaceSearchContainerTouchListener implements View.OnTouchListener {
    final PlaceSearchActivity activity;

    PlaceSearchContainerTouchListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.searchEditView.getEditText().clearFocus();
        KeyboardUtil.toggleKeyboard(activity, activity.findViewById(R.id.continer_rl), false);
        // Returning false leaves the touch unconsumed, so other handlers still receive it.
        return false;
    }

}
