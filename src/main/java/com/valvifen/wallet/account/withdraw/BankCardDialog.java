/*
 * Builds the card-picker dialog opened by BindCardWithdrawFragment.showBankDialog, with one 70dp
 * row per saved card, each carrying a BankCardSelectListener and the card model as its tag. It
 * marks the row whose model is the card shown on the fragment's bindCardView; when the add-card
 * area is visible, no row is checked. The dialog is not cancelable, so the back key and the close
 * button dismiss it through the fragment's dialog field. A new-card button appears only when the
 * account allows new cards.
 */
package com.valvifen.wallet.account.withdraw;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.pay.QPWalletPayDialogPaymentView;
import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;
import com.valvifen.wallet.view.BaseDialog;
import com.garvotor.framework.util.Utils;

import java.util.ArrayList;

class BankCardDialog extends BaseDialog {
	private LinearLayout cardLayout;
	final BindCardWithdrawFragment fragment;
	public BankCardDialog(BindCardWithdrawFragment fragment, Activity context) {
		super(context);
		this.fragment = fragment;
		setTitle(fragment.getString(QPWalletR.string.qp_wallet_withdraw));
		View view = findViewById(QPWalletR.id.ll_dialog_content);
		LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutParam.topMargin = 0;
		layoutParam.bottomMargin = 0;
		view.setLayoutParams(layoutParam);
		setCancelable(false);
		setOnKeyListener(new DialogKeyListener(this));
		closeButton.setOnClickListener(new DialogDismissListener(this));
		if (cardLayout == null) {
			cardLayout = new LinearLayout(context);
			cardLayout.setOrientation(LinearLayout.VERTICAL);
			if (fragment.bindCardList != null && fragment.bindCardList.cards != null) {
			// The cast requires cards to be an ArrayList at runtime; a null list or null field
			// leaves the dialog with no rows.
			for (QPWalletMyBankCardModel model : (ArrayList<QPWalletMyBankCardModel>) fragment.bindCardList.cards) {
					QPWalletPayDialogPaymentView paymentView = new QPWalletPayDialogPaymentView(
							context);
					paymentView.bindBankCard(model);
					cardLayout.addView(paymentView, new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(
									context, 70f)));
					paymentView.setOnClickListener(new BankCardSelectListener(this, model));
					paymentView.setTag(model);
				}
			}
		}
		for (int i = 0; i < cardLayout.getChildCount(); i++) {
			QPWalletPayDialogPaymentView card = (QPWalletPayDialogPaymentView) cardLayout
					.getChildAt(i);
			if (fragment.addCardLayout.getVisibility() == View.VISIBLE) { card.setCheckState(false);}
			else {
				QPWalletMyBankCardModel bbmodel = (QPWalletMyBankCardModel) card.getTag();
				// Selection is matched by object identity, which works because showBankCard stores
				// the same model object from this list as the view's tag.
				if (bbmodel != null && bbmodel == fragment.bindCardView.getTag()) {card.setCheckState(true);}
				// 最后一项
				if (i == cardLayout.getChildCount() - 1) {card.setDividerStyle(2);}
			}
		}
		closeButton.setVisibility(View.VISIBLE);
		this.setContentView(cardLayout);
	
		if (fragment.withdrawActivity.loadedAccountInfo().allowNewCard) {
			setFirstButton("使用新银行卡提现", new NewBankCardListener(this));
		} else {
			setFirstButton(null, null);
		}
		setSecondButton(null, null);
	}
}
