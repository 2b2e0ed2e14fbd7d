/*
 * Keeps the adapter's selected-order collection in step with one order's checkbox: on each click
 * it reads the box state and then adds or removes that order.
 */
package com.qihoo.around.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.qihoo.around.service.order.db.Order;

class OrderCheckBoxClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;
    final CheckBox checkBox;
    final Order order;

     OrderCheckBoxClickListener(OrderListAdapter adapterP, CheckBox checkBoxP, Order orderP) {
        this.adapter = adapterP;
        this.checkBox = checkBoxP;
        this.order = orderP;
    }

    @Override
    public void onClick(View v) {
        // When this listener is attached to the box itself, Android toggles the box before calling
        // onClick, so the state read here is the new one.
        if (!checkBox.isChecked()) {
            com.qihoo.haosou.msearchpublic.util.Logger.log("order-----remove mOrderBean " + order.getTitleName());
            adapter.selectedOrders.remove(order);
        } else {
            com.qihoo.haosou.msearchpublic.util.Logger.log("order-----add mOrderBean " + order.getTitleName());
            adapter.selectedOrders.add(order);
        }
    }
}
