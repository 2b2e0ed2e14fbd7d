/*
 * Reacts to the keyboard's search action on the query field by opening LocationFloatActivity's
 * search results.
 */
package com.qihoo.around.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The keyboard search key opens the results. */
class LocationFloatEditorActionListener implements TextView.OnEditorActionListener {
    final LocationFloatActivity activity;

    LocationFloatEditorActionListener(LocationFloatActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            activity.openSearchResult();
        }
        // Returning false lets the editor run its default handling for every action, search
        // included.
        return false;
    }
}
