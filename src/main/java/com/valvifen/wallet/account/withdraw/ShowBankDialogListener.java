/*
 * Opens the card picker through showBankDialog when the view it is attached to is tapped. The
 * fragment attaches it to the saved-card view when at least one card is bound.
 */
package com.valvifen.wallet.account.withdraw;

import android.view.View;
import android.widget.LinearLayout;

import com.garvotor.framework.ui.SafeClickListener;

import java.util.List;

class ShowBankDialogListener extends SafeClickListener {

	ShowBankDialogListener(BindCardWithdrawFragment fragment) {
		this.fragment = fragment;
	}

	private final BindCardWithdrawFragment fragment;
	private LinearLayout cardLayout;
	private List cards;
	@Override
	public void handleClick(View v) {
		fragment.showBankDialog();

	}
}
