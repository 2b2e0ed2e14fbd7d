/*
 * Handles the result of a withdraw or card-bind request from the captcha activity. Errors hide
 * progress and toast the message. A successful record broadcasts the withdraw action, opens the
 * result screen and refreshes the balance when bindType is 2, and finishes the pay activities
 * under the default tag. A reply without a record becomes an error whose text depends on bindType.
 */
package com.valvifen.wallet.pay;

import android.content.Intent;

import com.valvifen.wallet.ApiCallback;
import com.valvifen.wallet.IntentActions;
import com.valvifen.wallet.QPWalletBaseActivity;
import com.valvifen.wallet.ResultKeys;
import com.valvifen.wallet.account.withdraw.QPWalletWithdrawResultActivity;
import com.valvifen.wallet.request.model.QPWalletWithdrawResultModel;

import org.json.JSONObject;

class WithdrawResultCallback extends ApiCallback {
	final QPWalletPayCaptchaActivity activity;
	
	WithdrawResultCallback(QPWalletPayCaptchaActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onError(int errorCode, String errorMsg) {
		super.onError(errorCode, errorMsg);
		activity.dismissProgress();
		activity.showToast(activity, errorMsg);
	}
	
	@Override
	public void onError(String errorType, String errorDesc, JSONObject data) {
		super.onError(errorType, errorDesc, data);
		activity.dismissProgress();
		activity.showToast(activity, errorDesc);
	}
	
	@Override
	public void onSuccess(JSONObject payload) {
		activity.dismissProgress();
		
		try {
			// The null default is what makes a missing record detectable, since optString would
			// otherwise return an empty string.
			String record = payload.optString("record", null);
			
			if (record != null) {
				// The model is built from the whole payload, not just the record string.
				QPWalletWithdrawResultModel resultModel = new QPWalletWithdrawResultModel(payload);
				
				if (resultModel.isSuccess()) {
					Intent withdrawIntent = new Intent(IntentActions.withdrawAction);
					withdrawIntent.putExtra(ResultKeys.successKey, true);
					activity.sendBroadcast(withdrawIntent);
					
					if (activity.bindType == 2) {
						activity.startActivity(QPWalletWithdrawResultActivity.createIntent(activity, resultModel));
						
						activity.sendBroadcast(new Intent(IntentActions.balanceAction));
					}
					
					// Pay activities under the default tag are finished on every successful
					// result, whatever the bindType.
					QPWalletBaseActivity.finishActivitiesOf(QPWalletBasePayActivity.class, "PAY_DEFAULT_TAG", false);
				} else {
					reportError(5);
				}
			} else {
				// bindType 1 gets the bind-card failure text and any other value gets the withdraw
				// text, both under code "-2".
				if (activity.bindType == 1) {
					onError("-2", "绑卡失败，请稍后重试", payload);
				} else {
					onError("-2", "提现失败，请稍后重试", payload);
				}
			}
		} catch (Exception e) {
			reportError(5);
		}
	}
}
