/*
 * Tells a LinearLayoutForListView to rebuild its child views each time the adapter it observes
 * reports a data change.
 */
package com.qihoo.around.view;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver {

    final LinearLayoutForListView layout;
    AdapterDataObserver(LinearLayoutForListView layout) {
        this.layout = layout;
    }

    @Override
    public void onChanged() {
        this.layout.populateViews();
    }
}
