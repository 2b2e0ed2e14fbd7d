/*
 * Forwards the SearchEditView action callback to LocationFloatActivity, which opens the results
 * for the current query.
 */
package com.qihoo.around.activity;

import com.qihoo.around.view.SearchEditView;

/** The edit view's action opens the results. */
class LocationFloatSearchListener implements SearchEditView.SearchEditViewListener {
    final LocationFloatActivity activity;

    LocationFloatSearchListener(LocationFloatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.openSearchResult();
    }
}
