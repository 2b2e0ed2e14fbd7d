/*
 * Implements the search edit view's action callback with an empty body, so an action from that
 * view does nothing here.
 */
package com.qihoo.around.activity;

import com.qihoo.around.view.SearchEditView;

class PlaceSearchEditViewListener implements SearchEditView.SearchEditViewListener {

    final PlaceSearchActivity activity;

    PlaceSearchEditViewListener(PlaceSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
    }

}
