/*
 * Reports each checked-state change of a compound button as a log line holding the new state; no
 * adapter state is touched here.
 */
package com.qihoo.around.adapter;

import android.widget.CompoundButton;

class CheckedChangeLogger implements CompoundButton.OnCheckedChangeListener {

    final OrderListAdapter adapter;

     CheckedChangeLogger(OrderListAdapter adapterP) {
        this.adapter = adapterP;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        com.qihoo.haosou.msearchpublic.util.Logger.log("order-----ischecked" + isChecked);
    }
}
