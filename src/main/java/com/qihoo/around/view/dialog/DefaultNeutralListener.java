/*
 * Fallback for a neutral button with text but no listener: a click only dismisses the builder's
 * current dialog.
 */
package com.qihoo.around.view.dialog;

import android.view.View;

class DefaultNeutralListener implements View.OnClickListener {
	private final CommonDialog.Builder owner;

	public DefaultNeutralListener(CommonDialog.Builder owner)
	{
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
