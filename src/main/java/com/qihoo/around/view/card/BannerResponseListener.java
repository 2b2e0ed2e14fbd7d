/*
 * Volley success callback for the banner request: a non-empty body string is handed to the
 * layout's fillPidValues, and an empty or null one is only logged.
 */
package com.qihoo.around.view.card;

import android.text.TextUtils;

import com.android.volley.Response;
import com.qihoo.haosou.msearchpublic.util.Logger;

class BannerResponseListener implements Response.Listener {

	final CardHotTypeLayout layout;

	BannerResponseListener(CardHotTypeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onResponse(Object o) {
		// The cast expects the request to deliver a String; any other payload type throws
		// ClassCastException here.
		showBanner((String) o);
	}

	public void showBanner(String response) {
		if (!TextUtils.isEmpty(response)) {
			layout.fillPidValues(response);
		} else {
			Logger.log("Banner", "requestBannerData error!!! empty response");
		}
	}
}
