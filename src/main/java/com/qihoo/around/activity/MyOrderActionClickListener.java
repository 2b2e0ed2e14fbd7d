/*
 * Sends a click on the order screen's action view to the activity's handleBack.
 */
package com.qihoo.around.activity;

import android.view.View;

class MyOrderActionClickListener implements View.OnClickListener {

    final MyOrderActivity activity;

    MyOrderActionClickListener(MyOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handleBack();
    }

}
