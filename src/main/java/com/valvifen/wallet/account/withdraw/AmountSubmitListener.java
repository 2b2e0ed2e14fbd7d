/*
 * Handles a tap on the withdraw button of BindCardWithdrawFragment by reading that fragment's
 * shared fields directly: the card list, the amount field, the balance and the card views. It
 * stops early in two cases: when there are no saved cards and new cards are not allowed, or when
 * the amount field fails validation or is empty. Otherwise it compares the amount to the balance.
 * It then opens VerifyPhonePwdFragment with the fragment as listener, starts
 * QPWalletCheckCardNoActivity for a new card, or calls submitWithdraw for the selected saved card.
 */
package com.valvifen.wallet.account.withdraw;

import android.view.View;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.account.pwd.VerifyPhonePwdFragment;
import com.valvifen.wallet.pay.QPWalletCheckCardNoActivity;
import com.valvifen.wallet.view.InputValidationException;
import com.garvotor.framework.Logger;
import com.garvotor.framework.ui.SafeClickListener;

class AmountSubmitListener extends SafeClickListener {

	/**
	 * Listener for the withdraw button. Checks the amount, asks for the
	 * password when required and then starts the withdrawal.
	 */
	AmountSubmitListener(BindCardWithdrawFragment fragment) {
		this.fragment = fragment;
	}

	private final BindCardWithdrawFragment fragment;
	@Override
	public void handleClick(View v) {
		// With no saved card and no permission to add one, no withdrawal path exists, so only a
		// toast is shown.
		if (fragment.bindCardList.cards.isEmpty() && !fragment.withdrawActivity.loadedAccountInfo().allowNewCard) {
			((QPWalletBaseActivity)fragment.getActivity()).showToast(fragment.getActivity(), "系统维护中，请稍后再试！");
			return;
		}
		String amountText;
		try {
			amountText = fragment.amountEdit.getInputText();
		} catch (InputValidationException e) {
			return;
		} catch (Exception e) {
			return;
		}
		// Empty text does nothing and shows no toast. Both values are parsed as whole numbers, so
		// an amount of 500 against a balance of 300 shows the second toast.
		if (!amountText.equals("")) {
			long amount = Long.valueOf(amountText);
			long balance = Long.valueOf(fragment.withdrawModel.balance);
			Logger.e("mAmount&&mBanlance", amount + "&&&&&&" + balance);
			if (amount > balance) {
				((QPWalletBaseActivity)fragment.getActivity()).showToast(fragment.getActivity(), "余额不足，请重新输入提现金额！");
			} else if (fragment.withdrawActivity.loadedAccountInfo().passwordState.needVerify) {
				// On this path the withdrawal continues in the fragment's onTokenVerified.
				VerifyPhonePwdFragment verifyFragment = VerifyPhonePwdFragment.newInstance("deposit_person");
				verifyFragment.setListener(fragment);
				fragment.withdrawActivity.showFragment(verifyFragment);
			} else {
				// A visible add-card area or an empty list means no saved card is chosen, so the
				// amount and bind info go to the card-number screen instead.
				if (fragment.addCardLayout.getVisibility() == View.VISIBLE || fragment.bindCardList.cards.isEmpty()) {
					fragment.startActivity(QPWalletCheckCardNoActivity.createBindIntent(fragment.withdrawActivity, QPWalletCheckCardNoActivity.TYPE_WITHDRAW,
							amount, fragment.withdrawActivity.loadedAccountInfo().bindInfo, false));
				} else {
					// 已选择银行卡，直接提现
					fragment.submitWithdraw();
				}
			}
		}
	}
}
