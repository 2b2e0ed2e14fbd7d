/*
 * Applies an account-info result to QPWalletIndexActivity. On success it stores the model, copies
 * its authModel into the static field on QPWalletBaseActivity, shows the balance and an optional
 * hint, and finishes a withdraw check that was waiting on a reload. On failure it shows the error
 * view, whose retry reloads.
 */
package com.valvifen.wallet.account;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvifen.wallet.ActivityLauncher;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.QPWalletR;
import com.valvifen.wallet.request.AccountInfoListener;
import com.valvifen.wallet.request.model.QPWalletAccountInfoModel;
import com.valvifen.wallet.util.QPWalletUtil;

class AccountInfoCallback implements AccountInfoListener {
	final QPWalletIndexActivity activity;
	
	AccountInfoCallback(QPWalletIndexActivity a) {
		activity = a;
	}
	
	@Override
	public void onSuccess(QPWalletAccountInfoModel ai) {
		activity.accountInfo = ai;
		QPWalletBaseActivity.authModel = ai.authModel;
		activity.stateView.showContent();
		activity.dismissProgress();
		activity.balanceTextView.setText("￥" + QPWalletUtil.formatMoney(activity.accountInfo.balance));
		
		// The hint is shown only when both its text and its action are non-empty, since
		// HintClickListener runs the action.
		if (!TextUtils.isEmpty(activity.accountInfo.hintText) && !TextUtils.isEmpty(activity.accountInfo.hintAction)) {
			TextView hint = (TextView)activity.findViewById(QPWalletR.id.tv_index_hint);
			hint.setText(activity.accountInfo.hintText);
			hint.setOnClickListener(new HintClickListener(this));
			hint.setVisibility(View.VISIBLE);
		} else {
			activity.findViewById(QPWalletR.id.tv_index_hint).setVisibility(View.GONE);
		}
		// WithdrawClickListener sets this flag when the balance was zero. For example, a reloaded
		// balance of 1500 opens withdraw with request code 2, while a balance still at 0 shows a
		// toast; either way the flag is then cleared.
		if(activity.isRefreshing) {
			if( activity.accountInfo.balance != 0 ) {
				ActivityLauncher.startForResult(activity, (new Intent(activity, QPWalletWithdrawActivity.class)), 2);  
			} else {
				activity.showToast(activity, "余额不足，暂时无法提现");
			}
			activity.isRefreshing = false;
		}
	}
	
	@Override
	public void onFailure(String msg) {
		// isRefreshing is not changed here, so a pending withdraw check carries over to the next
		// successful load.
		activity.stateView.showError(new RetryAccountInfoListener(this));
		activity.dismissProgress();
	}
}
