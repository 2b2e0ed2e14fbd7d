package com.valvifen.wallet.account.pwd;

import android.view.View;
import android.widget.LinearLayout;

import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;

/**
 * Picks the tapped card row: it alone is marked selected, and its card becomes the one verified.
 */
class CardSelectListener implements View.OnClickListener {

    final QPWalletRetrievePhonePwdActivity activity;
    private final LinearLayout container;

    CardSelectListener(QPWalletRetrievePhonePwdActivity activity, LinearLayout container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View row = container.getChildAt(i);
            row.setSelected(row == v);
        }
        activity.selectedCard = (QPWalletMyBankCardModel) v.getTag();
    }
}
