/*
 * Click listener that bindRow attaches to clickable rows; it passes the clicked view on to the
 * row's own onClick.
 */
package com.qihoo.around.listadapter;

import android.view.View;

import com.qihoo.around.view.detail.RowItem;

class RowClickListener implements View.OnClickListener {
    final BaseListAdapter adapter;
    final RowItem item;

    RowClickListener(BaseListAdapter adapter, RowItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        item.onClick(view);
    }
}
