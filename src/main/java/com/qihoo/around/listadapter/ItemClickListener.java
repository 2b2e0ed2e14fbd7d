/*
 * Whole-view click listener that BaseListAdapter puts on keep-alive cards; a click calls the
 * card's onRecycle, and neither the clicked view nor the adapter is read.
 */
package com.qihoo.around.listadapter;

import android.view.View;

import com.qihoo.around.view.BaseDataView;

class ItemClickListener implements View.OnClickListener {

    final BaseListAdapter adapter;
    final BaseDataView item;

    ItemClickListener(BaseListAdapter adapter, BaseDataView item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.onRecycle();
    }
}
