package com.qihoo.around.view.dialog;

import android.content.DialogInterface;
import android.view.View;

/**
 * Calls the caller's neutral listener with the dialog and BUTTON_NEUTRAL, then dismisses, so the
 * listener still sees the dialog showing.
 */
class NeutralClickListener implements View.OnClickListener {
	private final CommonDialog.Builder owner;

	public NeutralClickListener(CommonDialog.Builder owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.neutralListener.onClick(owner.dialog,DialogInterface.BUTTON_NEUTRAL);
		owner.dialog.dismiss();
	}
}
