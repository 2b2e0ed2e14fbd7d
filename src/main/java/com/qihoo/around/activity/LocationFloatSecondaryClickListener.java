package com.qihoo.around.activity;

import android.text.TextUtils;
import android.view.View;

/** The search button inside the edit view: filters the history/suggestion list by the text. */
class LocationFloatSecondaryClickListener implements View.OnClickListener {
    final LocationFloatActivity activity;

    LocationFloatSecondaryClickListener(LocationFloatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String keyword = activity.searchEditView.getEditText().getText().toString();
        activity.resultAdapter.searchFilter().filter(TextUtils.isEmpty(keyword) ? "" : keyword);
    }
}
