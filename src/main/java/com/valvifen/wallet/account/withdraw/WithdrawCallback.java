/*
 * Receives the response to the withdraw request sent by submitWithdraw. Both outcomes first
 * dismiss the progress started there. An error shows its message as a toast. A successful response
 * is parsed into a result model and then either opens the result page and closes the withdraw
 * activity, or reports a failure.
 */
package com.valvifen.wallet.account.withdraw;

import com.valvifen.wallet.ApiCallback;
import com.valvifen.wallet.request.model.QPWalletWithdrawResultModel;

import org.json.JSONObject;

class WithdrawCallback extends ApiCallback {

	WithdrawCallback(BindCardWithdrawFragment fragment) {
		super();
		this.fragment = fragment;
	}

	final BindCardWithdrawFragment fragment;

	@Override
	public void onError(int errorCode, String errorMsg) {
		fragment.withdrawActivity.dismissProgress();
		fragment.showToast(fragment.withdrawActivity, errorMsg);
	}

	@Override
	public void onSuccess(JSONObject rootObject) {
		fragment.withdrawActivity.dismissProgress();
		QPWalletWithdrawResultModel result = new QPWalletWithdrawResultModel(rootObject);
        if (result.isSuccess()) {
            //提现成功
            try {
                // Any exception from recording the result is swallowed, so the result page still
                // opens.
                fragment.withdrawActivity.setWithdrawResult(true);
            } catch (Exception e) {
            }
            fragment.withdrawActivity.startActivity(QPWalletWithdrawResultActivity.createIntent(fragment.withdrawActivity, result));
            fragment.withdrawActivity.finish();
        } else {
            //提现失败
            reportError(5);
        }
		
	}
}
