/*
 * Receives the bill detail response for QPWalletBillRecordDetailActivity. A valid record is stored
 * on the activity and drawn by showDetail, and a request error shows the error view with a retry.
 */
package com.valvifen.wallet.account.bill;

import com.valvifen.wallet.ApiCallback;

import org.json.JSONObject;

/**
 * Loads the detail activity's record. An invalid record goes to handleError(CODE_DATA_INVALID) and is never bound.
 */
class BillDetailCallback extends ApiCallback {
	final QPWalletBillRecordDetailActivity activity;
	
	BillDetailCallback(QPWalletBillRecordDetailActivity a) {
		activity = a;
	}
	
	@Override
	public void onError(int errType, String errMsg) {
		// The retry listener keeps this callback so it can reach the activity and call loadDetail
		// again.
		activity.stateView.showError(new BillDetailRetryListener(this));
	}
	
	@Override
	public void onSuccess(JSONObject data) {
		activity.stateView.showContent();
		
		QPWalletBillRecordDetailActivity.BillDetailItem detail = new QPWalletBillRecordDetailActivity.BillDetailItem(data.optJSONObject("record"));
		if (!detail.isValid()) {
			handleError(CODE_DATA_INVALID);
		} else {
			activity.detail = detail;
			activity.showDetail();
		}
	}
}
