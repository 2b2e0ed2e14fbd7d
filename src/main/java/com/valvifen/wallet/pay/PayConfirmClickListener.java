package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

/**
 * Confirms a pay dialog, either just closing it or reporting a result.
 */
class PayConfirmClickListener extends SafeClickListener {
    final QPWalletBasePayActivity activity;
    private final boolean closeOnly;
    private final String title;
    private final String message;

    PayConfirmClickListener(QPWalletBasePayActivity activity, boolean closeOnly, String title, String message) {
        this.activity = activity;
        this.closeOnly = closeOnly;
        this.title = title;
        this.message = message;
    }

    @Override
    public void onSafeClick(View v) {
        // With closeOnly the dialog is only dismissed; otherwise the stored title and message go
        // to sendResult with 200.
        if (closeOnly) {
            activity.dismissDialog();
        } else {
            activity.sendResult(200, title, message);
        }
    }
}
