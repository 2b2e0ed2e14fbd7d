/*
 * Turns one page of the transaction list response into QPWalletBillListItem entries in the loader
 * and reports the outcome for that page to the loader's listener.
 */
package com.valvifen.wallet.account.bill;

import android.text.TextUtils;

import com.valvifen.wallet.ApiCallback;
import com.garvotor.framework.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class BillRecordCallback extends ApiCallback {
	final BillRecordLoader loader;
	private int page;

	public BillRecordCallback(BillRecordLoader l, int page) {
		super(true);
		loader = l;
		this.page = page;
	}

	@Override
	public void onError(int errType, String errMsg) {
		loader.listener.onLoadFailed(page, errMsg);
	}

	@Override
	public void onServerError(String errno, String errmsg, JSONObject data) {
		// Server errno 9999 is reported as no more data for this page; any other server error goes
		// to handleError(8).
		if (TextUtils.equals(errno, "9999")) {
			loader.listener.onNoMoreData(page);
			return;
		}

		handleError(8);
	}

	@Override
	public void onSuccess(JSONObject data) {
		// For example, page 0 sets pageIndex to 0, clears the list, appends the records, reports
		// onLoaded(0) and leaves pageIndex at 1 for loadNextPage.
		loader.pageIndex = page;

		if(page == 0) {
			loader.items.clear();
		}

		try {
			// A missing record or trans throws a NullPointerException, which is caught below and
			// sent to handleError(8). Records added before a failure stay in the list.
			JSONArray records = data.optJSONObject("record").optJSONArray("trans");

			for (int i = 0; i < records.length(); i++) {
				QPWalletBillListItem item = new QPWalletBillListItem(records.optJSONObject(i));
				loader.items.add(item);
			}
			loader.listener.onLoaded(loader.pageIndex);
			loader.pageIndex++;
		} catch (Exception e) {
			Logger.logException("QPWalletBillRecordDataConnection", e);
			handleError(8);
		}
	}
}
