/*
 * Volley error handler for the coupon request that shows the generic failure toast. The
 * VolleyError is not inspected, so every network or server failure gives the same message.
 */
package com.qihoo.around.view.dialog;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.qihoo.around.R;

class CouponErrorListener implements Response.ErrorListener {

	private final CouponDialog.CouponBuilder owner;

	public CouponErrorListener(CouponDialog.CouponBuilder owner)
	{
		this.owner = owner;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {
		Toast.makeText(owner.context, owner.context.getResources().getString(R.string.coupon_get_failure), Toast.LENGTH_SHORT).show();
	}
}
