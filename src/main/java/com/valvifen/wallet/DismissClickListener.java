/*
 * Confirm action that only dismisses the activity's current dialog; showDialog uses it when no
 * listener is given.
 */
package com.valvifen.wallet;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class DismissClickListener extends SafeClickListener {

    final QPWalletBaseActivity activity;

    DismissClickListener(QPWalletBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.dismissDialog();
    }

}
