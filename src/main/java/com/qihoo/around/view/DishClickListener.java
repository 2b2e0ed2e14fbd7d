package com.qihoo.around.view;

import android.view.View;

/**
 * Click on one dish name of a RangableView: hands the view and its position to the view's
 * item-click listener.
 */
class DishClickListener implements View.OnClickListener {
    final RangableView view;
    final RangableView.OnItemClickListener listener;
    final int position;

    DishClickListener(RangableView view, RangableView.OnItemClickListener listener, int position) {
        this.view = view;
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v, position);
        }
    }
}
