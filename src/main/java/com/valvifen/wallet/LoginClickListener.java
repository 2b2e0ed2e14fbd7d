/*
 * Starts login through the wallet helper from the current top activity with request code 1, which
 * onActivityResult watches, then dismisses the dialog.
 */
package com.valvifen.wallet;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class LoginClickListener extends SafeClickListener {

    final QPWalletBaseActivity activity;

    LoginClickListener(QPWalletBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.getWalletHelper().startLoginActivityForResult(QPWalletBaseActivity.currentActivity(), 1);
        activity.dismissDialog();
    }

}
