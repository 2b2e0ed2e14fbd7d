/*
 * Submits the bank-card pay form. It adds an is_balance_mix flag, Y or N, to the activity's pairs,
 * then either opens the set-phone-password screen with them or posts them at once through
 * PaymentController.submitPayParams.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.valvifen.wallet.pay.model.QPWalletStringPair;
import com.garvotor.framework.ui.SafeClickListener;

import java.util.ArrayList;

class BankCardSubmitClickListener extends SafeClickListener {
    final QPWalletBankCardPayActivity activity;

    BankCardSubmitClickListener(QPWalletBankCardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSafeClick(View view) {
        ArrayList<QPWalletStringPair> list = activity.buildPayPairs();
        // A null list from buildPayPairs ends the click with nothing sent.
        if (list != null) {
            String canUseMixString = activity.canUseBalanceMix ? "Y" : "N";
            list.add(
                    new QPWalletStringPair(
                            "is_balance_mix",
                            canUseMixString));
            // Only an account that already has a pay password, with a payType other than 1, skips
            // the password screen; both other cases pass the same pairs to it.
            if (activity.payOrder.account.hasPayPassword) {
                if (activity.createOrder.payType == 1) {
                    activity.startActivity(QPWalletSetPhonePwdActivity.createPhoneIntent(
                            activity,
                            activity.cardPhoneInput.getPhoneNumber(),
                            list));
                } else {
                    new PaymentController(activity, activity.cardPhoneInput.getPhoneNumber()).submitPayParams(list);
                }
            } else {
                activity.startActivity(QPWalletSetPhonePwdActivity.createPhoneIntent(
                        activity,
                        activity.cardPhoneInput.getPhoneNumber(),
                        list));
            }
        }
    }
}
