package com.qihoo.around.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.qihoo.around.service.order.db.Order;
import com.qihoo.haosou.msearchpublic.util.LogUtil;

/**
 * Keeps the adapter's selectedOrders in step with one order row's checkbox.
 */
class OrderCheckListener implements View.OnClickListener {
    final OrderListAdapter adapter;
    final CheckBox checkBox;
    final Order order;

    OrderCheckListener(OrderListAdapter adapter, CheckBox checkBox, Order order) {
        this.adapter = adapter;
        this.checkBox = checkBox;
        this.order = order;
    }

    @Override
    public void onClick(View view) {
        // CheckBox toggles itself before click listeners run, so isChecked is already the new
        // state. Checked adds the order, unchecked removes it.
        if(!this.checkBox.isChecked()) {
            LogUtil.debug("order-----remove mOrderBean " + this.order.getTitleName());
            this.adapter.selectedOrders.remove(this.order);
            return;
        }
        LogUtil.debug("order-----add mOrderBean " + this.order.getTitleName());
        this.adapter.selectedOrders.add(this.order);
    }
}
