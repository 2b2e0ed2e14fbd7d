/*
 * Fallback for a negative button with text but no listener: a click only dismisses the builder's
 * current dialog.
 */
package com.qihoo.around.view.dialog;

import android.view.View;

class DefaultNegativeListener implements View.OnClickListener {
	private final CommonDialog.Builder owner;

	public DefaultNegativeListener(CommonDialog.Builder owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
