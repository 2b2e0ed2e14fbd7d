package com.valvifen.wallet.account.pwd;

import android.content.Intent;
import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * "Modify password" row: verify the old password, then set a new one.
 */
class ModifyEntryClickListener extends SafeClickListener {

    final QPWalletPwdManageActivity activity;

    ModifyEntryClickListener(QPWalletPwdManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        activity.startActivity(new Intent(activity, QPWalletModifyPhonePwdActivity.class));
    }
}
