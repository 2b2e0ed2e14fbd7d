/*
 * Gesture callbacks for an IndexableListView; onFling defers to the default listener, which
 * reports the fling as unhandled.
 */
package com.qihoo.around.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GestureListener extends GestureDetector.SimpleOnGestureListener {
    final IndexableListView view;

    GestureListener(IndexableListView view) {
        this.view = view;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
