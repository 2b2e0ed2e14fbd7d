package com.qihoo.around.activity;

import android.view.View;

/** The search button beside the edit field: opens the results for the current query. */
class LocationFloatPrimaryClickListener implements View.OnClickListener {
    final LocationFloatActivity activity;

    LocationFloatPrimaryClickListener(LocationFloatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openSearchResult();
    }
}
