/*
 * Receives checked-state changes from a compound button and ignores them, leaving the adapter and
 * its selection untouched.
 */
package com.qihoo.around.adapter;

import android.widget.CompoundButton;

class OrderCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final OrderListAdapter adapter;

      OrderCheckChangeListener(OrderListAdapter adapterP) {
        this.adapter = adapterP;
    }

    //选择框监听
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }
}
