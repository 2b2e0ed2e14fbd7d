/*
 * Keeps the withdraw button enabled exactly while the protocol checkbox is checked, so the form
 * can be submitted only after the protocol is accepted.
 */
package com.valvifen.wallet.account.withdraw;

import android.widget.Button;
import android.widget.CompoundButton;

class WithdrawProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {

    final WithdrawFragment fragment;
    private final Button button;

    WithdrawProtocolCheckListener(WithdrawFragment fragment, Button button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        button.setEnabled(isChecked);
    }
}
