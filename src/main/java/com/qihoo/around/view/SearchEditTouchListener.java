/*
 * Forwards touches on the search field to the SearchEditView's touchListener, if set, ignoring its
 * return value; it returns false so the field still handles the touch, and consumes only when the
 * view is null.
 */
package com.qihoo.around.view;

import android.view.MotionEvent;
import android.view.View;

class SearchEditTouchListener implements View.OnTouchListener {
    final SearchEditView searchEditView;

    SearchEditTouchListener(SearchEditView searchEditView) {
        this.searchEditView = searchEditView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = false;
        if (v == null) {
            consumed = true;
        } else if (searchEditView.touchListener != null) {
            searchEditView.touchListener.onTouch(v, event);
        }
        return consumed;
    }
}
