/*
 * Watches the query field; only afterTextChanged acts, copying the text into the activity's query
 * and refiltering the result list.
 */
package com.qihoo.around.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/** Keeps the query and filters the list as the user types. */
class LocationFloatTextWatcher implements TextWatcher {
    final LocationFloatActivity activity;

    LocationFloatTextWatcher(LocationFloatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // query is set before filtering, so other code reading activity.query sees the same text
        // the list is filtered by.
        activity.query = s.toString();
        activity.resultAdapter.searchFilter().filter(TextUtils.isEmpty(activity.query) ? "" : activity.query);
    }
}
