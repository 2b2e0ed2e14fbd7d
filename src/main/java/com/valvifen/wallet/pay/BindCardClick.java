/*
 * Pays with the bank card selected in the pay dialog. If the card carries a comma-separated
 * bindIds list, a bind-card pay screen is opened for the user to choose from. Otherwise the single
 * bindId, the card phone, the bank code and the balance-mix flag are sent straight to the pay
 * helper as request pairs.
 */
package com.valvifen.wallet.pay;

import android.view.View;

import com.valvifen.wallet.pay.model.QPWalletStringPair;
import com.garvotor.framework.ui.SafeClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class BindCardClick extends SafeClickListener {
	final PayDialog owner;
	
	BindCardClick(PayDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onSafeClick(View v) {
		List<String> bindIdList = new ArrayList<String>();
		
		// The empty check matters because "".split(",") yields one blank entry, which would still
		// pick the screen branch; "a,b" gives two entries.
		if (owner.selectedCard.bindIds != null
				&& !"".equals(owner.selectedCard.bindIds)) {
			bindIdList = Arrays.asList(owner.selectedCard.bindIds.split(","));
		}
		
		if (bindIdList != null && bindIdList.size() > 0) {
			owner.payActivity.startActivity(QPWalletBankCardPayActivity.newMyBindCardIntent(owner.payActivity, owner.selectedCard, true, true, owner.payActivity.useBalanceMix));
		} else {
			List<QPWalletStringPair> payParams = new ArrayList<QPWalletStringPair>();
			payParams.add(new QPWalletStringPair("bindid", owner.selectedCard.bindId + ""));
			payParams.add(new QPWalletStringPair("pay_type", "bindpay"));
			payParams.add(new QPWalletStringPair("cardphone", owner.selectedCard.cardPhone));
			payParams.add(new QPWalletStringPair("bank_code", owner.selectedCard.bankCode));
			// The server expects "Y" or "N", taken from useBalanceMix.
			String balanceMixChecked = "N";
			if (owner.payActivity.useBalanceMix) {
				balanceMixChecked = "Y";
			}
			payParams.add(new QPWalletStringPair("is_balance_mix", balanceMixChecked));
			owner.payActivity.payHelper.mobile = owner.selectedCard.cardPhone;
			owner.payActivity.payHelper.submitPayParams(payParams);
		}
	}
}
