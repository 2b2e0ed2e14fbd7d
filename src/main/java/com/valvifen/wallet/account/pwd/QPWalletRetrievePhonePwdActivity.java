/*
 * Starts and runs phone-password retrieval by bank-card check. startRetrieve fetches the
 * verification state, mobile and bound cards and hands them to AccountInfoHandler, which opens
 * this screen with the card list as an extra. The screen lists main cards then extra cards,
 * selects the first one, and on the retrieve button either starts a charge for the selected card
 * or asks the user to confirm first. showRebindDialog is the shared dialog for the path that
 * requires rebinding a card.
 */
package com.valvifen.wallet.account.pwd;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.account.QPWalletChargeActivity;
import com.valvifen.wallet.pay.QPWalletUnBindBankCardModel;
import com.valvifen.wallet.request.AccountInfoRequest;
import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;
import com.valvifen.wallet.request.model.QPWalletMyBindCardListModel;
import com.valvifen.wallet.view.QPWalletBindBankCardView;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;
import com.garvotor.framework.util.Utils;

public class QPWalletRetrievePhonePwdActivity extends QPWalletBaseActivity {
	private static final String KEY_BIND_CARD = "bindcard";

	/**
	 * Must be supplied by the starting intent; onCreate and verifyByCharge read it directly.
	 */
	private QPWalletMyBindCardListModel bindCardList;
	/**
	 * Set by CardSelectListener when a card view is clicked. onCreate clicks the first view, so
	 * this starts as the first card whenever there is one.
	 */
	QPWalletMyBankCardModel selectedCard;

	/**
	 * Progress shown here is dismissed by AccountInfoHandler in both of its callbacks.
	 */
	public static void startRetrieve(QPWalletBaseActivity activity, boolean cancelable) {
		activity.showProgress();
		AccountInfoHandler handler = new AccountInfoHandler(activity, cancelable);

		AccountInfoRequest request = new AccountInfoRequest(activity);
		request.requestUserInfo("4", handler,
				"is_realname_verified", "quc_mobile", "bindpay_cards");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(QPWalletR.layout.qp_wallet_retrievephonepwd_activity);

		bindCardList = (QPWalletMyBindCardListModel) getIntent().getSerializableExtra(KEY_BIND_CARD);

		QPWalletTitleBarLayout titlebar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
		titlebar.setTitle(getString(QPWalletR.string.qp_wallet_password_phonepwd_retrieve));

		final LinearLayout linearLayout = (LinearLayout) findViewById(QPWalletR.id.ll_retrieve_container);
		CardSelectListener cardClickListener = new CardSelectListener(this, linearLayout);

		for (int i = 0; i < bindCardList.mainCards.size(); i++) {
			QPWalletMyBankCardModel bindCard = (QPWalletMyBankCardModel) bindCardList.mainCards.get(i);
			QPWalletBindBankCardView cardView = new QPWalletBindBankCardView(this);
			cardView.setCard(bindCard);
			// Position codes place each card in one list that spans both groups: 1 for the only
			// card, 2 for the first, 4 for the last and 3 for the rest. A main card is last only
			// when no extra cards follow. For example, with 2 main cards and 1 extra card, the
			// main cards get 2 and 3 and the extra card gets 4.
			if (bindCardList.mainCards.size() == 1 && bindCardList.extraCards.isEmpty()) {
				cardView.setPosition(1);
			} else if (i == 0) {
				cardView.setPosition(2);
			} else if (i == bindCardList.mainCards.size() - 1 && bindCardList.extraCards.isEmpty()) {
				cardView.setPosition(4);
			} else {
				cardView.setPosition(3);
			}
			cardView.setOnClickListener(cardClickListener);
			cardView.setTag(bindCard);

			// Each row is 62 dp high, converted to pixels.
			linearLayout.addView(cardView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 62)));
		}

		for (int i = 0; i < bindCardList.extraCards.size(); i++) {
			final QPWalletMyBankCardModel bindCard = (QPWalletMyBankCardModel) bindCardList.extraCards.get(i);
			QPWalletBindBankCardView cardView = new QPWalletBindBankCardView(this);
			cardView.setCard(bindCard);
			// An extra card can be first only when there are no main cards. The last extra card
			// gets 4 unless it is the only card.
			if (bindCardList.mainCards.isEmpty() && bindCardList.extraCards.size() == 1) {
				cardView.setPosition(1);
			} else if (bindCardList.mainCards.isEmpty() && i == 0) {
				cardView.setPosition(2);
			} else if (i == bindCardList.extraCards.size() - 1) {
				cardView.setPosition(4);
			} else {
				cardView.setPosition(3);
			}
			cardView.setOnClickListener(cardClickListener);
			cardView.setTag(bindCard);

			linearLayout.addView(cardView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, Utils.dip2px(this, 62)));
		}

		// Clicking the first row makes it the default selection, so the retrieve button has a card
		// to use.
		if (linearLayout.getChildCount() > 0) {
			linearLayout.getChildAt(0).performClick();
		}

		findViewById(QPWalletR.id.btn_retrieve).setOnClickListener(new RetrieveClickListener(this));
	}

	void verifyByCharge(QPWalletMyBankCardModel card) {
		// fields lists what the charge-for-unbind screen collects; a card that is not a debit card
		// also needs cvv2 and expiry.
		if (bindCardList.getCardCount() > 0) {
			String fields = "cardno,accname,idno,cardphone";
			if (!card.isDebitCard()) {
				fields += ",cvv2,cardexpire";
			}
			QPWalletUnBindBankCardModel model = new QPWalletUnBindBankCardModel(card.cardId + "", fields);
			model.bankCode = card.bankCode;
			model.accName = card.accName;
			QPWalletChargeActivity.startChargeForUnbind(this, model);
		} else {
			// When no cards are counted, the user confirms through a dialog, and its confirm
			// listener holds the chosen card.
			showTextDialog(getString(QPWalletR.string.qp_wallet_app_name), true, "即将支付0.01元以验证账户有效性，交易成功后会充值到您的余额中",
					getString(QPWalletR.string.qihoo_pay_frame_dialog_confirm), new ChargeConfirmListener(this, card),
					getString(QPWalletR.string.qihoo_pay_frame_dialog_cancel), new ChargeCancelListener(this));
		}
	}

	/**
	 * cancelable goes both to the dialog and to its two listeners.
	 */
	public static void showRebindDialog(QPWalletBaseActivity activity, boolean cancelable) {
		activity.showTextDialog(activity.getString(QPWalletR.string.qp_wallet_app_name), cancelable,
				"找回密码需要重新绑定银行卡并支付0.01元，以验证账户有效性",
				activity.getString(QPWalletR.string.qihoo_pay_frame_dialog_confirm), new RebindConfirmListener(activity, cancelable),
				activity.getString(QPWalletR.string.qihoo_pay_frame_dialog_cancel), new RebindCancelListener(activity, cancelable));
	}
}
