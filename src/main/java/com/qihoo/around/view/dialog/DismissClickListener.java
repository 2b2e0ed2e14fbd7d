/*
 * Used when the coupon ensure button has text but no callback; a click dismisses the dialog
 * without sending a request.
 */
package com.qihoo.around.view.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	private final CouponDialog.CouponBuilder owner;

	public DismissClickListener(CouponDialog.CouponBuilder owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
