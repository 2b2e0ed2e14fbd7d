package com.valvifen.wallet.account.pwd;

import android.view.View;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.account.QPWalletChargeActivity;
import com.valvifen.wallet.pay.QPWalletPayActivity;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * Agreed to rebind: a 0.01 yuan charge is paid in the reset-password mode, which binds a card and
 * then sets the new password. A screen that may not stay open (cancelable false) closes.
 */
class RebindConfirmListener extends SafeClickListener {

    final QPWalletBaseActivity activity;
    private final boolean cancelable;

    RebindConfirmListener(QPWalletBaseActivity activity, boolean cancelable) {
        this.activity = activity;
        this.cancelable = cancelable;
    }

    @Override
    public void onSafeClick(View v) {
        activity.dismissDialog();
        QPWalletChargeActivity.startCharge(activity, "1", cancelable, QPWalletPayActivity.TYPE_UNBIND);
    }
}
