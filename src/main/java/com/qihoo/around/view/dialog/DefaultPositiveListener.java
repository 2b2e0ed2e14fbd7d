/*
 * Fallback for a positive button with text but no listener: a click only dismisses the builder's
 * current dialog.
 */
package com.qihoo.around.view.dialog;

import android.view.View;

class DefaultPositiveListener implements View.OnClickListener {
	private final CommonDialog.Builder owner;

	public DefaultPositiveListener(CommonDialog.Builder owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
