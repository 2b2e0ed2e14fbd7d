/*
 * Parses the coupon reply as JSON. On errno 0 it toasts success, notifies the callback and
 * dismisses the dialog; any other outcome toasts the server's errmsg or the default failure text.
 */
package com.qihoo.around.view.dialog;

import android.widget.Toast;

import com.android.volley.Response;
import com.qihoo.around.R;

import org.json.JSONException;
import org.json.JSONObject;

class CouponResponseListener implements Response.Listener {

	private final CouponDialog.CouponBuilder owner;

	public CouponResponseListener(CouponDialog.CouponBuilder owner)
	{
		this.owner = owner;
	}

	@Override
	public void onResponse(Object o) {
		// The cast holds because the request is a Volley StringRequest.
		final String response = (String) o;
		handleResponse(response);
	}

	public void handleResponse(String response){
		String err = owner.context.getResources().getString(R.string.coupon_get_failure);

		// Stays -1 when the body is not JSON or has no errno, which leads to the failure branch.
		int code = -1;
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(response);
		} catch (JSONException e) {
			e.printStackTrace();
		}


		if (jsonObject != null) {
			code = jsonObject.optInt("errno", -1);
			err = jsonObject.optString("errmsg", owner.context.getResources().getString(R.string.coupon_get_failure));
		}
		switch (code) {
		case 0:
			Toast.makeText(owner.context, owner.context.getResources().getString(R.string.coupon_get_success), Toast.LENGTH_SHORT).show();
			// resultCallback is non-null here, because a request is only sent through
			// EnsureClickListener, which create attaches only when a callback exists.
			owner.resultCallback.onResult("", -1);
			owner.dialog.dismiss();
			break;
		default:
			Toast.makeText(owner.context, err, Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
