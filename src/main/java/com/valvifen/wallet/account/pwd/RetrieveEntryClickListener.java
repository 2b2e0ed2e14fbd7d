package com.valvifen.wallet.account.pwd;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * "Forgot password" row: the account decides how the password is retrieved.
 */
class RetrieveEntryClickListener extends SafeClickListener {

    final QPWalletPwdManageActivity activity;

    RetrieveEntryClickListener(QPWalletPwdManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        QPWalletRetrievePhonePwdActivity.startRetrieve(activity, true);
    }
}
