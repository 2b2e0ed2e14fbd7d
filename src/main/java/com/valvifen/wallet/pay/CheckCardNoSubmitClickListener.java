package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class CheckCardNoSubmitClickListener extends SafeClickListener {
    final QPWalletCheckCardNoActivity activity;

    CheckCardNoSubmitClickListener(QPWalletCheckCardNoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View v) {
        // bindType 1 and 2 both request card input; 0 calls checkCardNo and any other value
        // does nothing.
        switch (activity.bindType) {
            case 0:
                activity.checkCardNo();
                break;
            case 1:
                activity.requestBindCardInput();
                break;
            case 2:
                activity.requestBindCardInput();
                break;
        }
    }
}
