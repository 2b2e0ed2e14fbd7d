/*
 * Receives keyboard editor actions from the search field and always returns false, which leaves
 * the action to the TextView's default handling.
 */
package com.qihoo.around.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class PlaceSearchEditorActionListener implements TextView.OnEditorActionListener {

    final PlaceSearchActivity activity;

    PlaceSearchEditorActionListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }
}
