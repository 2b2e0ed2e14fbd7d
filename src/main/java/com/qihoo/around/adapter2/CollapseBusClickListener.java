/*
 * Collapses a POI's bus line list when its collapse label is tapped: it removes the POI name from
 * expandedNames and refreshes the adapter, which rebuilds the rows.
 */
package com.qihoo.around.adapter2;

import android.view.View;

import com.qihoo.around.bean.DefaultListBean;

class CollapseBusClickListener implements View.OnClickListener{
    final BusListAdapter adapter;
    final DefaultListBean.Poi poi;

    CollapseBusClickListener(BusListAdapter adapter, DefaultListBean.Poi poi) {
        this.adapter = adapter;
        this.poi = poi;
    }

    @Override
    public void onClick(View v) {
        this.adapter.expandedNames.remove(this.poi.getName());
        this.adapter.notifyDataSetChanged();
    }
}
