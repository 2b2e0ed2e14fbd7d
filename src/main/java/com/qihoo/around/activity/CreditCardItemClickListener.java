/*
 * Toggles the bank at the tapped position, but only while the activity is in edit mode; taps
 * outside edit mode are ignored.
 */
package com.qihoo.around.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 银行选中/取消选中
 *
 */
class CreditCardItemClickListener implements AdapterView.OnItemClickListener {
    final CreditCardActivity activity;

    CreditCardItemClickListener(CreditCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.editMode) {
            activity.toggleBank(position);
        }
    }
}
