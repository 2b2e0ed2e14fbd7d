/*
 * Done button on the pay result screen; it reports RESULT_SUCCESS with CODE_OK and no data, just
 * as the back control does.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class PayResultDoneClickListener extends SafeClickListener {
    final QPWalletPayResultActivity activity;

    PayResultDoneClickListener(QPWalletPayResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View view) {
        activity.sendResult(PayResultCodes.RESULT_SUCCESS, PayResultCodes.CODE_OK, null);
    }
}
