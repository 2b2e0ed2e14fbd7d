/*
 * Click handler for the coupon ensure button that checks both inputs before calling submit on the
 * builder.
 */
package com.qihoo.around.view.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.qihoo.around.R;

class EnsureClickListener implements View.OnClickListener {
	private final CouponDialog.CouponBuilder owner;

	public EnsureClickListener(CouponDialog.CouponBuilder owner)
	{
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String couponId = owner.couponIdInput.getText().toString();
		String pass = owner.passwordInput.getText().toString();
		// If either field is empty, it shows a toast and sends nothing; the dialog stays open so
		// the user can fill in the missing field.
		if (TextUtils.isEmpty(couponId) || TextUtils.isEmpty(pass)){
			Toast.makeText(owner.context, owner.context.getResources().getString(R.string.coupon_input_empty), Toast.LENGTH_SHORT).show();
			return;
		}

		owner.submit();
	}
}
