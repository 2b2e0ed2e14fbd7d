/*
 * Handles the submit control on the card number check screen by dispatching on the activity's
 * bindType. A normal bind goes to checkCardNo, while the unbind and withdraw flows both go to
 * requestBindCardInput, so the same next step serves both.
 */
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
            case QPWalletCheckCardNoActivity.TYPE_NORMAL:
                activity.checkCardNo();
                break;
            case QPWalletCheckCardNoActivity.TYPE_UNBIND:
                activity.requestBindCardInput();
                break;
            case QPWalletCheckCardNoActivity.TYPE_WITHDRAW:
                activity.requestBindCardInput();
                break;
        }
    }
}
