/*
 * Keeps the pay button on the bank-card pay screen enabled only while the agreement checkbox is
 * checked, following each change of its state.
 */
package com.valvifen.wallet.pay;

import android.widget.CompoundButton;

import com.valvifen.wallet.QPWalletR;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {
    final QPWalletBankCardPayActivity activity;

    AgreementCheckListener(QPWalletBankCardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.findViewById(QPWalletR.id.btn_pay).setEnabled(isChecked);
    }
}
