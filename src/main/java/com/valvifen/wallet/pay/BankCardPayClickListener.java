/*
 * Sends the bank-card bind request from the pay screen: it takes the form pairs from the activity,
 * appends three values from the bind model, and posts them through a new PaymentController that
 * carries the entered phone number.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.valvifen.wallet.pay.model.QPWalletStringPair;
import com.garvotor.framework.ui.SafeClickListener;

import java.util.ArrayList;

class BankCardPayClickListener extends SafeClickListener {
    final QPWalletBankCardPayActivity activity;

    BankCardPayClickListener(QPWalletBankCardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View view) {
        ArrayList<QPWalletStringPair> list = activity.buildPayPairs();
        // A null list from buildPayPairs ends the click with no request sent.
        if (list != null) {
            list.add(new QPWalletStringPair("token", activity.bindCardModel.token));
            list.add(new QPWalletStringPair("bind_type", String.valueOf(activity.bindCardModel.bindType)));
            list.add(new QPWalletStringPair("amount", String.valueOf(activity.bindCardModel.bindTime)));
            new PaymentController(activity, activity.cardPhoneInput.getPhoneNumber()).bindBankCard(list, activity.bindCardModel);
        }
    }
}
