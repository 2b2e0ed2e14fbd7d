/*
 * Leaves edit mode on the order list after deleting the selected orders, and restores the normal
 * button text, title and list.
 */
package com.qihoo.around.activity;

import android.view.View;
import android.widget.Filter;

import com.qihoo.around.R;

class MyOrderResetClickListener implements View.OnClickListener {

    final MyOrderActivity activity;

    MyOrderResetClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens until the activity has an adapter.
        if (activity.orderListAdapter != null) {
            // the delete bar removes the ticked orders from the order database first
            activity.orderListAdapter.deleteSelectedOrders();
            activity.rightTextView.setText(R.string.my_order_edit);
            activity.backTitleView.setText(R.string.my_order_title);
            // Hides the delete bar, the same non-edit state that the toggle listener sets.
            activity.deleteLayout.setVisibility(View.GONE);
            activity.orderListAdapter.setEditMode(false);
            Filter oDataFilter = activity.orderListAdapter.getFilter();
            // Re-runs the adapter's filter with an empty query after the deletion and the mode
            // change.
            oDataFilter.filter("");
        }
    }

}
