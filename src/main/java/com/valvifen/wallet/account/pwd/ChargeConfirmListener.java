/*
 * Built with the card picked on the retrieve screen. It closes the prompt, builds a card model
 * from that card and starts the charge screen's unbind entry with it.
 */
package com.valvifen.wallet.account.pwd;

import android.view.View;

import com.valvifen.wallet.account.QPWalletChargeActivity;
import com.valvifen.wallet.pay.QPWalletUnBindBankCardModel;
import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;
import com.garvotor.framework.ui.SafeClickListener;

/**
 * Agreed to the 0.01 yuan check charge: it is paid with the chosen card, all card fields asked.
 */
class ChargeConfirmListener extends SafeClickListener {

    final QPWalletRetrievePhonePwdActivity activity;
    private final QPWalletMyBankCardModel card;

    ChargeConfirmListener(QPWalletRetrievePhonePwdActivity activity, QPWalletMyBankCardModel card) {
        this.activity = activity;
        this.card = card;
    }

    @Override
    public void onSafeClick(View v) {
        activity.dismissDialog();
        QPWalletUnBindBankCardModel model = new QPWalletUnBindBankCardModel(
                card == null ? "" : card.cardId + "", QPWalletUnBindBankCardModel.FULL_FIELDS);
        // The bank code and account name are copied only when a card exists.
        if (card != null) {
            model.bankCode = card.bankCode;
            model.accName = card.accName;
        }
        QPWalletChargeActivity.startChargeForUnbind(activity, model);
    }
}
