/*
 * Submits a payment with an already bound card. When the activity can build its page-input JSON,
 * the listener collects the bound card's id, phone and bank code, the bindpay type, the inputs and
 * a balance-mix flag as string pairs. It hands these to a new PaymentController.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.valvifen.wallet.pay.model.QPWalletStringPair;
import com.garvotor.framework.ui.SafeClickListener;

import java.util.ArrayList;

class MyBankCardPayClickListener extends SafeClickListener {
	final QPWalletBankCardPayActivity activity;

	MyBankCardPayClickListener(QPWalletBankCardPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSafeClick(View v) {

		// A null page-input JSON ends the click with no request. buildPayJson runs again for the
		// page_inputs value.
		if (activity.buildPayJson() != null) {

			ArrayList<QPWalletStringPair> params = new ArrayList<QPWalletStringPair>();

			params.add(new QPWalletStringPair("bindid", activity.myBindCardModel.bindId + ""));
			params.add(new QPWalletStringPair("pay_type", "bindpay"));
			params.add(new QPWalletStringPair("cardphone", activity.myBindCardModel.cardPhone));
			params.add(new QPWalletStringPair("bank_code", activity.myBindCardModel.bankCode));
			params.add(new QPWalletStringPair("page_inputs", activity.buildPayJson().toString()));

			String mix = "N";
			if (activity.canUseBalanceMix) {
				mix = "Y";
			}
			params.add(new QPWalletStringPair("is_balance_mix", mix));

			PaymentController paymentController = new PaymentController(activity);
			paymentController.mobile = activity.myBindCardModel.cardPhone;
			paymentController.submitPayParams(params);
		}
	}
}
