/*
 * Requests pages of the transaction list for one bill tab and keeps the loaded items and the next
 * page index. BillRecordCallback fills items, advances pageIndex and reports to the listener. Only
 * the latest request is tracked: each load first cancels an unfinished earlier one.
 */
package com.valvifen.wallet.account.bill;

import android.content.Context;

import com.valvifen.wallet.ApiClient;
import com.garvotor.framework.http.DownloadTask;
import com.garvotor.framework.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class BillRecordLoader {
	
	private static final String TAG = "QPWalletBillRecordDataConnection";

	public List items = new ArrayList();
	public int pageIndex;
	BillRecordListener listener;

	private DownloadTask connection;
	private Context context;

	private int type;

	public BillRecordLoader(Context context, int type, BillRecordListener listener) {
		this.context = context;
		this.listener = listener;
		this.type = type;
	}

	private void cancelPendingRequest() {
		if (null != connection && !connection.isFinished()) {
			connection.cancel();
		}
	}
	
	/**
	 * An unknown type adds no balance_flow, so the request carries only page_size 20 plus the page
	 * the caller adds.
	 */
	private RequestParams buildParams() {
		RequestParams params = new RequestParams();
		if (type == BillRecordFragment.TAB_ALL) {
			params.put("balance_flow", "all");
		} else if (type == BillRecordFragment.TAB_INCOME) {
			params.put("balance_flow", "in");
		} else if (type == BillRecordFragment.TAB_OUTCOME) {
			params.put("balance_flow", "out");
		}

		params.put("page_size", "20");
		return params;
	}

	public void loadFirstPage() {
		cancelPendingRequest();

		RequestParams params = buildParams();
		// loadFirstPage always sends page 0 with a callback for page 0, so its result clears the
		// items first.
		params.put("page", "0");

		ApiClient util = new ApiClient(context);
		connection = util.sendRequest("https://api.walletservice.example/mpack/getTransList/platform/YOUR_PLATFORM_ID", params, new BillRecordCallback(this, 0));
	}

	public void loadNextPage() {
		cancelPendingRequest();

		RequestParams params = buildParams();
		// pageIndex is the next page to fetch, because the callback increments it after each
		// successful page.
		params.put("page", String.valueOf(pageIndex));

		ApiClient util = new ApiClient(context);
		connection = util.sendRequest("https://api.walletservice.example/mpack/getTransList/platform/YOUR_PLATFORM_ID", params, new BillRecordCallback(this, pageIndex));
	}
}
