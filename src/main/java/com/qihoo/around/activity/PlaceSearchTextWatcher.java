/*
 * Reacts to each change in the search text while no network error is shown. An empty trimmed query
 * goes back to search mode, and any other text is searched as a keyword.
 */
package com.qihoo.around.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class PlaceSearchTextWatcher implements TextWatcher {

    final PlaceSearchActivity activity;

    PlaceSearchTextWatcher(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // While netErrorShown is set, typing does nothing; the response listeners clear the flag
        // on success.
        if (!activity.netErrorShown) {
            String keyword = s.toString().trim();
            // Checks the trimmed text, so whitespace-only input, e.g. "  ", returns
            // to search mode.
            if (TextUtils.isEmpty(keyword)) {
                activity.showSearchMode();
            } else {
                // The trimmed keyword is passed, so " park " searches for "park".
                activity.searchKeyword(keyword);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
