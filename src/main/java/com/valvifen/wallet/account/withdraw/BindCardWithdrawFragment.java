/*
 * Lets the user withdraw wallet balance to a bound bank card: it shows either the saved card or an
 * add-card area, takes an amount and posts the withdraw request. Its package-visible fields are
 * shared state for the listeners and dialog in this package, which read and change the card views,
 * the amount field and the models directly. The selected card is the model stored as
 * bindCardView's tag, set by showBankCard, while a visible addCardLayout means a new card is
 * wanted instead. The flow runs from AmountSubmitListener, optionally through password
 * verification back into onTokenVerified, to submitWithdraw and then WithdrawCallback.
 */
package com.valvifen.wallet.account.withdraw;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvifen.wallet.ApiClient;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.WalletFragment;
import com.valvifen.wallet.account.QPWalletWithdrawActivity;
import com.valvifen.wallet.account.pwd.VerifiedTokenListener;
import com.valvifen.wallet.pay.QPWalletCheckCardNoActivity;
import com.valvifen.wallet.request.model.QPWalletMyBankCardModel;
import com.valvifen.wallet.request.model.QPWalletMyBindCardListModel;
import com.valvifen.wallet.request.model.QPWalletWithdrawModel;
import com.valvifen.wallet.util.QPWalletUtil;
import com.valvifen.wallet.util.RoundedBackgroundFactory;
import com.valvifen.wallet.view.QPWalletBindBankCardView;
import com.valvifen.wallet.view.QPWalletEditText;
import com.garvotor.framework.http.RequestParams;
import com.garvotor.framework.ui.SafeClickListener;
import com.valvifen.wallet.view.InputValidationException;

/**
 * 绑卡提现-填写金额
 */
public class BindCardWithdrawFragment extends WalletFragment implements VerifiedTokenListener {
		/**
		 * Both models travel as Serializable arguments so onCreate can read them back, including
		 * when the system recreates the fragment.
		 */
		public static BindCardWithdrawFragment newInstance(QPWalletWithdrawModel withdraw, QPWalletMyBindCardListModel bindCardList) {
			BindCardWithdrawFragment fragment = new BindCardWithdrawFragment();
			Bundle args = new Bundle();
			args.putSerializable(KEY_WITHDRAW, withdraw);
			args.putSerializable(KEY_BINDCARD, bindCardList);
			fragment.setArguments(args);
			return fragment;
		}

		private static final String KEY_WITHDRAW = "withdraw";
		private static final String KEY_BINDCARD = "bindcard";

		/**
		 * Package-visible so listeners in this package can toggle it; its visibility decides
		 * between the new-card path and the saved-card path.
		 */
		RelativeLayout addCardLayout;
		/**
		 * Holds the selected card both as displayed data and as its tag, which submitWithdraw and
		 * BankCardDialog read.
		 */
		QPWalletBindBankCardView bindCardView;
		QPWalletEditText amountEdit;
		QPWalletWithdrawModel withdrawModel;
		QPWalletMyBindCardListModel bindCardList;
		private TextView hintView, bindHint;
		TextView resultHint;
		QPWalletWithdrawActivity withdrawActivity;
		/**
		 * The card picker currently shown. It is replaced on each showBankDialog call, and its
		 * listeners dismiss it through this field.
		 */
		BankCardDialog dialog;
		private CheckBox protocolCheck;
		private ImageView addCardIcon;
		private LinearLayout cardContainer;

		/**
		 * Created by the field initializer, so it holds this fragment before any view exists; it
		 * reads the fields only when clicked.
		 */
		private SafeClickListener submitListener = new AmountSubmitListener(this);

		private SafeClickListener cardClickListener = new ShowBankDialogListener(this);

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Both arguments are required, because onCreateView reads withdrawModel and
			// bindCardList.cards without null checks.
			withdrawModel = (QPWalletWithdrawModel) getArguments().getSerializable(KEY_WITHDRAW);
			bindCardList = (QPWalletMyBindCardListModel) getArguments().getSerializable(KEY_BINDCARD);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			final View content = inflater.inflate(QPWalletR.layout.qp_wallet_withdraw_bindcard_fragment, container, false);
			// The host must be a QPWalletWithdrawActivity, since loadedAccountInfo and the
			// progress calls are made on it.
			withdrawActivity = (QPWalletWithdrawActivity) getActivity();
			bindCardView = (QPWalletBindBankCardView) content.findViewById(QPWalletR.id.qpbbc_withdraw);
			addCardLayout = (RelativeLayout) content.findViewById(QPWalletR.id.qprl_withdraw_add);
			amountEdit = (QPWalletEditText) content.findViewById(QPWalletR.id.qpet_withdraw_amount);
			bindHint = (TextView) content.findViewById(QPWalletR.id.tv_withdraw_hint_bb);
			//预计到账时间
			resultHint = (TextView) content.findViewById(QPWalletR.id.tv_withdraw_hint);
			addCardIcon = (ImageView) content.findViewById(QPWalletR.id.qprl_withdraw_add_iv);
			//银行卡协议
			protocolCheck = (CheckBox) content.findViewById(QPWalletR.id.cb_withdraw_protocol);
			int width = getResources().getDimensionPixelSize(QPWalletR.dimen.qp_wallet_protocol_width);
			int height = getResources().getDimensionPixelSize(QPWalletR.dimen.qp_wallet_protocol_height);
			// A tenth of the width becomes the corner radius, so a 200 pixel wide background gets
			// 20 pixel corners.
			int round = width / 10;
			Drawable backgroundDrawable = RoundedBackgroundFactory.createRoundRectDrawable(width, height, round, round, getResources().getColor(QPWalletR.color.qp_wallet_theme_color));
			protocolCheck.setBackgroundDrawable(backgroundDrawable);
			if (TextUtils.isEmpty(withdrawModel.hint)) {
				content.findViewById(QPWalletR.id.tv_withdraw_hint_bb).setVisibility(View.GONE);
			} else {
				TextView textView = (TextView) content.findViewById(QPWalletR.id.tv_withdraw_hint_bb);
				textView.setText(withdrawModel.hint);
			}
			amountEdit.setLabel(QPWalletR.string.qp_wallet_withdraw_amount_hint);
			// The hint shows the formatted balance, which is also the upper limit
			// AmountSubmitListener checks against.
			amountEdit.getEditText().setHint("可提现余额：" + QPWalletUtil.formatAmount(withdrawModel.balance) + "元");
			Button button = (Button) content.findViewById(QPWalletR.id.btn_withdraw);
			button.setOnClickListener(submitListener);
			// From here on, the withdraw button's enabled state follows the protocol checkbox.
			protocolCheck.setOnCheckedChangeListener(new ProtocolCheckListener(this, button));
			// With no saved card the add-card area is the only option, so its icon is hidden. The
			// account's add-card hint, when present, is shown fully red in the arrival-time line.
			if (bindCardList.cards.isEmpty()) {
				// 没有绑定的银行卡
				addCardLayout.setVisibility(View.VISIBLE);
				addCardIcon.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(withdrawActivity.loadedAccountInfo().addCardHint)) {
					SpannableStringBuilder hintBuilder = new SpannableStringBuilder(withdrawActivity.loadedAccountInfo().addCardHint);
					hintBuilder.setSpan(new ForegroundColorSpan(Color.rgb(229, 46, 39)), 0, withdrawActivity.loadedAccountInfo().addCardHint.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					resultHint.setVisibility(View.VISIBLE);
					resultHint.setText(hintBuilder);
				} else {
					resultHint.setVisibility(View.GONE);
				}
			} else {
				bindCardView.setVisibility(View.VISIBLE);
				// The first saved card is selected by default.
				showBankCard((QPWalletMyBankCardModel) bindCardList.cards.get(0));
				bindCardView.setCardStyle(1);
				bindCardView.setBackgroundStyle(1);
				bindCardView.setOnClickListener(cardClickListener);
			}
			addCardLayout.setOnClickListener(new CardAreaClickListener(this));
			// This replaces the listener set on bindCardView just above; both open the card
			// picker.
			bindCardView.setOnClickListener(new BindCardClickListener(this));
			TextView protocolText = (TextView) content.findViewById(QPWalletR.id.tv_protocol);
			protocolText.setOnClickListener(new ProtocolLinkListener(this));
			SpannableStringBuilder builder = new SpannableStringBuilder(protocolText.getText());
			// The whole protocol text gets the theme color, then its first two characters get the
			// hint color.
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(QPWalletR.color.qp_wallet_theme_color)), 0, protocolText.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.setSpan(new ForegroundColorSpan(getResources().getColor(QPWalletR.color.qp_wallet_font_hint)), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			protocolText.setText(builder);
			return content;
		}

		/**
		 * 显示银行卡信息
		 */
		final void showBankCard(QPWalletMyBankCardModel currentBankCard) {
			// Hiding the add-card area switches later submits back to the saved-card path.
			addCardLayout.setVisibility(View.GONE);
			bindCardView.setVisibility(View.VISIBLE);
			bindCardView.setTag(currentBankCard);
			bindCardView.setCard(currentBankCard);
			if (!TextUtils.isEmpty(currentBankCard.arrivalTime)) {
				String time = "预计" + currentBankCard.arrivalTime + "到账";
				// With arrivalTime T+1 the text is 预计T+1到账, so the red span covers indices 2 to 5.
				int indexStart = time.indexOf(currentBankCard.arrivalTime);
				int indexEnd = indexStart + currentBankCard.arrivalTime.length();
				SpannableStringBuilder builder = new SpannableStringBuilder(time);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(229, 46, 39));
				builder.setSpan(redSpan, indexStart, indexEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				resultHint.setText(builder);
				resultHint.setVisibility(View.VISIBLE);
			} else {
				resultHint.setVisibility(View.GONE);
			}
		}

		/**
		 * 提现实现
		 */
		public void submitWithdraw() {
			RequestParams params = new RequestParams();
			// Callers in this package reach here only when the add-card area is hidden and saved
			// cards exist, so the tag holds a card model.
			QPWalletMyBankCardModel selectedCard = (QPWalletMyBankCardModel) bindCardView.getTag();
			params.put("bindid", selectedCard.bindId + "");
			try {
				// The amount is sent as the field's raw text. A validation failure returns
				// quietly, before any progress is shown.
				params.put("amount", amountEdit.getInputText());
			} catch (InputValidationException e) {
				// 这里不显示错误
				return;
			} catch (Exception e) {
				return;
			}
			params.put("deposit_type", "3");
			// The token exists only after onTokenVerified stored it.
			if (!TextUtils.isEmpty(withdrawModel.verifiedToken)) {
				params.put("verified_token", withdrawModel.verifiedToken);
			}
			// WithdrawCallback dismisses the progress started here on both error and success.
			withdrawActivity.restartProgress();
			ApiClient httpClient = new ApiClient(withdrawActivity);
			httpClient.post("https://api.wallet.example/mpack/deposit/platform/55F635FBE45FF", params, new WithdrawCallback(this));
		}

	@Override
	public void onTokenVerified(String verifiedToken) {
		// The token is kept in the fragment's model for submitWithdraw and also in the activity's
		// account info model.
		withdrawModel.verifiedToken = verifiedToken;
		withdrawActivity.loadedAccountInfo().withdrawModel.verifiedToken = verifiedToken;
		// This is the same branch as AmountSubmitListener, except that the new-card path here also
		// finishes the withdraw activity after starting the card-number screen.
		if (addCardLayout.getVisibility() == View.VISIBLE || bindCardList.cards.isEmpty()) {
			withdrawActivity.startActivity(QPWalletCheckCardNoActivity.createBindIntent(withdrawActivity, QPWalletCheckCardNoActivity.TYPE_WITHDRAW,
					Long.valueOf(amountEdit.getInputText()).longValue(), withdrawActivity.loadedAccountInfo().bindInfo, false));
			withdrawActivity.finish();
		} else {
			// 已选择银行卡，直接提现
			submitWithdraw();
		}

	}

	/**
		 * 显示银行卡列表
		 */
		public void showBankDialog() {
			// The old dialog is released and a new one built, so each opening reflects the current
			// selection and add-card state.
			if (dialog != null) {
				dialog.release();
			}
			dialog = new BankCardDialog(this, getActivity());
			dialog.show();
		}


	}
