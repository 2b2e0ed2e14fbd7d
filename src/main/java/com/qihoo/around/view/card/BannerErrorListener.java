/*
 * Volley error callback for the banner request; it only logs the error message under the "Banner"
 * tag and leaves the layout untouched.
 */
package com.qihoo.around.view.card;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.haosou.msearchpublic.util.Logger;

class BannerErrorListener implements Response.ErrorListener {

	final CardHotTypeLayout layout;

	BannerErrorListener(CardHotTypeLayout layout) {
		this.layout = layout;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		Logger.log("Banner", "requestCardData error!!! " + volleyError.getMessage());
	}
}
