/*
 * Switches the order list between browsing and edit mode, and updates the right-hand button text,
 * the title and the delete bar to match.
 */
package com.qihoo.around.activity;

import android.view.View;

import com.qihoo.around.R;

class MyOrderToggleEditClickListener implements View.OnClickListener {

    final MyOrderActivity activity;

    MyOrderToggleEditClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until the adapter exists.
        if (activity.orderListAdapter != null) {
            // The current mode picks the labels. Entering edit mode shows the cancel text and the
            // delete bar; leaving it restores the edit text and hides the bar.
            boolean editMode = activity.orderListAdapter.getEditMode();
            if (!editMode) {
                activity.rightTextView.setText(R.string.my_order_cancel);
                activity.backTitleView.setText(R.string.my_order_title_edit);
                activity.deleteLayout.setVisibility(View.VISIBLE);
            } else {
                activity.rightTextView.setText(R.string.my_order_edit);
                activity.backTitleView.setText(R.string.my_order_title);
                activity.deleteLayout.setVisibility(View.GONE);
            }
            activity.orderListAdapter.setEditMode(!editMode);
            // Asks the list to redraw its rows in the new mode, where the reset listener
            // re-filters instead.
            activity.orderListAdapter.notifyDataSetChanged();
        }
    }

}
