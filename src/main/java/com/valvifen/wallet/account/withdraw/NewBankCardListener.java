/*
 * Switches the withdraw screen to the new-card option from the picker's first button. It hides the
 * saved card view, shows the add-card area with the account's add-card hint, and closes the
 * picker.
 */
package com.valvifen.wallet.account.withdraw;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.garvotor.framework.ui.SafeClickListener;

class NewBankCardListener extends SafeClickListener {
	NewBankCardListener(BankCardDialog dialog) {
		super();
		this.dialog = dialog;
	}

	final BankCardDialog dialog;
	@Override
	public void handleClick(View v) {

		// A visible add-card area is what AmountSubmitListener and onTokenVerified treat as
		// choosing a new card, so no saved card is submitted.
		dialog.fragment.addCardLayout.setVisibility(View.VISIBLE);
		dialog.fragment.bindCardView.setVisibility(View.GONE);
        // This follows the same hint rule as the no-saved-card case when the view is built. A
        // non-empty hint replaces any arrival-time text and is shown fully red; an empty one hides
        // the hint line.
        if (!TextUtils.isEmpty(dialog.fragment.withdrawActivity.loadedAccountInfo().addCardHint)) {
            SpannableStringBuilder hintBuilder = new SpannableStringBuilder(dialog.fragment.withdrawActivity.loadedAccountInfo().addCardHint);
            hintBuilder.setSpan(new ForegroundColorSpan(Color.rgb(229, 46, 39)), 0,
                    dialog.fragment.withdrawActivity.loadedAccountInfo().addCardHint.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            dialog.fragment.resultHint.setVisibility(View.VISIBLE);
            dialog.fragment.resultHint.setText(hintBuilder);
        } else {
            dialog.fragment.resultHint.setVisibility(View.GONE);
        }
		dialog.fragment.dialog.dismiss();
	}

}
