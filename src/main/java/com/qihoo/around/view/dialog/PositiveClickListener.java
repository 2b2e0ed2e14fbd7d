package com.qihoo.around.view.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Calls the caller's positive listener with the dialog and BUTTON_POSITIVE, then dismisses, so the
 * listener still sees the dialog showing.
 */
class PositiveClickListener implements View.OnClickListener {
	private final CommonDialog.Builder owner;

	public PositiveClickListener(CommonDialog.Builder owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.positiveListener.onClick(owner.dialog, DialogInterface.BUTTON_POSITIVE);
		owner.dialog.dismiss();
	}
}
