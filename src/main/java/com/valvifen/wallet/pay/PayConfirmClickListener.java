package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * Confirms a pay dialog, either just closing it or reporting a result.
 */
class PayConfirmClickListener extends SafeClickListener {
    final QPWalletBasePayActivity activity;
    private final boolean closeOnly;
    private final String resultCode;
    private final String message;

    PayConfirmClickListener(QPWalletBasePayActivity activity, boolean closeOnly, String resultCode, String message) {
        this.activity = activity;
        this.closeOnly = closeOnly;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void onSafeClick(View v) {
        // With closeOnly the dialog is only dismissed; otherwise the stored result code and message go
        // to sendResult with 200.
        if (closeOnly) {
            activity.dismissDialog();
        } else {
            activity.sendResult(200, resultCode, message);
        }
    }
}
