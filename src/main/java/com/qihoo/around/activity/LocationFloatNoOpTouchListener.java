package com.qihoo.around.activity;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the edit field go on to the field itself. */
class LocationFloatNoOpTouchListener implements View.OnTouchListener {
    final LocationFloatActivity activity;

    LocationFloatNoOpTouchListener(LocationFloatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
