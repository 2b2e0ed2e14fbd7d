package com.qihoo.around.activity;

import android.view.MotionEvent;
import android.view.View;

/** The container swallows touches so they do not reach the screen below. */
class LocationFloatContainerTouchListener implements View.OnTouchListener {
    final LocationFloatActivity activity;

    LocationFloatContainerTouchListener(LocationFloatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
