package com.qihoo.around.view.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Calls the caller's negative listener with the dialog and BUTTON_NEGATIVE, then dismisses, so the
 * listener still sees the dialog showing.
 */
class NegativeClickListener implements View.OnClickListener {
	private final CommonDialog.Builder owner;

	public NegativeClickListener(CommonDialog.Builder owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.negativeListener.onClick(owner.dialog, DialogInterface.BUTTON_NEGATIVE);
		owner.dialog.dismiss();
	}
}
