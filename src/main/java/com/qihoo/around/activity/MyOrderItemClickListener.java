/*
 * Turns a tap on a grid item into an order-type choice. The tapped position both selects the order
 * type and highlights that grid cell.
 */
package com.qihoo.around.activity;

import android.view.View;
import android.widget.AdapterView;

class MyOrderItemClickListener implements AdapterView.OnItemClickListener {

    final MyOrderActivity activity;

    MyOrderItemClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is passed unchanged, so the grid's order must match the activity's
        // order-type indexes.
        activity.setOrderTypeByIndex(position);
        activity.setGridSelection(position);
    }

}
