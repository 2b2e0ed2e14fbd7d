package com.valvifen.wallet.account.pwd;

import android.view.View;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * Declined to rebind: the prompt closes, and so does a screen that may not stay open.
 */
class RebindCancelListener extends SafeClickListener {

    final QPWalletBaseActivity activity;
    private final boolean cancelable;

    RebindCancelListener(QPWalletBaseActivity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    @Override
    public void onSafeClick(View v) {
        activity.dismissDialog();
        if (!cancelable) {
            activity.finish();
        }
    }
}
