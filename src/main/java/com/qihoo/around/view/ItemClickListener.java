/*
 * Passes clicks on a LinearLayoutForListView row to the layout's own click listener, and does
 * nothing while none is set.
 */
package com.qihoo.around.view;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final LinearLayoutForListView layout;

    ItemClickListener(LinearLayoutForListView layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (this.layout.onClickListener != null) {
            this.layout.onClickListener.onClick(v);
        }
    }
}
