package com.qihoo.around.activity;

import android.view.MotionEvent;
import android.view.View;

/** Touching the list hides the keyboard; the list still scrolls and takes clicks. */
class LocationFloatClearFocusTouchListener implements View.OnTouchListener {
    final LocationFloatActivity activity;

    LocationFloatClearFocusTouchListener(LocationFloatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.setSearchFocused(true);
        return false;
    }
}
