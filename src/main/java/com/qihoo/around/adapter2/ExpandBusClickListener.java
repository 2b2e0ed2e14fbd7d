/*
 * Expands a POI's bus line list when its expand label is tapped: it adds the POI name to
 * expandedNames and refreshes the adapter so every line is drawn.
 */
package com.qihoo.around.adapter2;

import android.view.View;

import com.qihoo.around.bean.DefaultListBean;

class ExpandBusClickListener implements View.OnClickListener{
    final BusListAdapter adapter;
    final DefaultListBean.Poi poi;

    ExpandBusClickListener(BusListAdapter adapter, DefaultListBean.Poi poi) {
        this.adapter = adapter;
        this.poi = poi;
    }

    @Override
    public void onClick(View v) {
        this.adapter.expandedNames.add(this.poi.getName());
        this.adapter.notifyDataSetChanged();
    }
}
