/*
 * Handles a click on a row of the order list. In edit mode it flips the row's checkbox and mirrors
 * the new state in the adapter's selected orders. Otherwise it passes the order's URL to the
 * adapter's search listener, but only when both the context and the listener are set.
 */
package com.qihoo.around.adapter;

import android.view.View;

import com.qihoo.around.service.order.db.Order;

class OrderItemClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;
    final OrderListAdapter.UnusedViewHolder holder;

    final Order order;

    OrderItemClickListener(OrderListAdapter adapterP, OrderListAdapter.UnusedViewHolder holderP, Order orderP) {
        this.adapter = adapterP;
        this.holder = holderP;
        this.order = orderP;
    }

    @Override
    public void onClick(View v) {
        if (adapter.editMode) {
            boolean isChecked = holder.selectBox.isChecked();
            // The box is toggled in code here, so the check below sees the flipped value: checked
            // adds the order, unchecked removes it.
            holder.selectBox.setChecked(!isChecked);

            if (!holder.selectBox.isChecked()) {
                com.qihoo.haosou.msearchpublic.util.Logger.log("order-----remove mOrderBean " + order.getTitleName());
                adapter.selectedOrders.remove(order);
            } else {
                com.qihoo.haosou.msearchpublic.util.Logger.log("order-----add mOrderBean " + order.getTitleName());
                adapter.selectedOrders.add(order);
            }

        } else if (adapter.context != null && adapter.searchListener != null) {
            com.qihoo.haosou.msearchpublic.util.Logger.log("order reload url--------->: " + order.getUrl());
            adapter.searchListener.onQuery(order.getUrl());
        }
    }
}
