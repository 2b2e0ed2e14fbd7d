/*
 * Withdraw screen that loads account info and then shows the withdraw fragment. onCreate sets the
 * layout, creates the AccountInfoRequest and registers WithDrawBroadCastReceiver for the withdraw
 * filter. initViews then shows loading and requests the account fields with
 * WithdrawAccountInfoCallback as the listener. createWithdrawFragment builds a
 * BindCardWithdrawFragment from accountInfo's withdraw model and bound cards, and showFragment
 * places it in fl_withdraw. A first back press finishes the screen.
 */
package com.valvifen.wallet.account;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.valvifen.wallet.IntentActions;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.WalletFragment;
import com.valvifen.wallet.account.withdraw.BindCardWithdrawFragment;
import com.valvifen.wallet.request.AccountInfoListener;
import com.valvifen.wallet.request.AccountInfoRequest;
import com.valvifen.wallet.request.model.QPWalletAccountInfoModel;
import com.valvifen.wallet.view.QPWalletStateViewLayout;
import com.valvifen.wallet.view.QPWalletTitleBarLayout;

public class QPWalletWithdrawActivity extends QPWalletBaseActivity {
	/**
	 * createWithdrawFragment reads withdrawModel and bindPayCards from this field, so it needs a
	 * loaded, non-null value first.
	 */
	QPWalletAccountInfoModel accountInfo;
	QPWalletStateViewLayout stateView;
	private AccountInfoRequest accountRequest;
	private WithDrawBroadCastReceiver withdrawReceiver;

	private void initViews() {
		QPWalletTitleBarLayout titleBar = (QPWalletTitleBarLayout) findViewById(QPWalletR.id.titlebar);
		titleBar.setTitle(getString(QPWalletR.string.qp_wallet_withdraw));
		titleBar.setBackListener(new WithdrawCloseListener(this));

		stateView = (QPWalletStateViewLayout) findViewById(QPWalletR.id.stateview);
		loadData();
	}

	private AccountInfoListener accountCallback = new WithdrawAccountInfoCallback(
			this);

	/**
	 * Callable only after onCreate has created accountRequest and initViews has found stateView.
	 */
	final void loadData() {
		stateView.showLoading();
		accountRequest.requestUserInfo("3",
				accountCallback, "is_has_mobile_passwd",
				"balance", "bindpay_cards",
				"", "last_deposit_card");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(QPWalletR.layout.qp_wallet_withdraw_activity);
		// accountRequest must exist before initViews loads data. The receiver registered
		// here is unregistered in onDestroy, and the two calls must stay paired.
		accountRequest = new AccountInfoRequest(this);
		withdrawReceiver = new WithDrawBroadCastReceiver(this);
		IntentFilter filter = IntentActions.withdrawFilter();
		registerReceiver(withdrawReceiver, filter);
		initViews();
	}

	final WalletFragment createWithdrawFragment() {
		return (BindCardWithdrawFragment.newInstance(accountInfo.withdrawModel,accountInfo.bindPayCards));
	}

	public void showFragment(WalletFragment fragment){
		// replace removes any fragment already in fl_withdraw, so a second call swaps the screen
		// rather than stacking it on top.
		getSupportFragmentManager().beginTransaction().replace(QPWalletR.id.fl_withdraw, fragment).commit();
	}

	@Override
	public boolean onExtraKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key-down event of a held back key.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			finish();
			return true;
		}
		return false;
	}

	public QPWalletAccountInfoModel getAccountInfo() {
	    return accountInfo;
	}

	/**
	 * The loaded account info, as the withdraw fragment and its dialogs read it.
	 */
	public QPWalletAccountInfoModel loadedAccountInfo() {
		return getAccountInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(withdrawReceiver);
	}

	/**
	 * Only success sets result 1; a failure leaves the result as it was.
	 */
	public void setWithdrawResult(boolean success){
		if(success){
			setResult(1);
		}
	}
}
