/*
 * Bottom menu with confirm and cancel rows: cancel closes the dialog, while confirm runs whatever
 * listener the caller sets.
 */
package com.qihoo.around.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.around.R;

public class LogOutDialog extends BottomDialog {

	private RelativeLayout confirmView;
	private RelativeLayout cancelView;
	private Context context2;
	
	public LogOutDialog(Context context) {
		super(context);
		context2=context;
	}

	@Override
	protected void initContent(Dialog dialog) {

		dialog.setContentView(R.layout.dialog_menu_log_out);
		confirmView = (RelativeLayout) dialog.findViewById(R.id.log_out_confirm);
		cancelView = (RelativeLayout) dialog.findViewById(R.id.log_out_cancel);
		cancelView.setOnClickListener(new LogOutCancelListener(this));
	}
	
	/**
	 * Replaces any earlier confirm listener; the dialog stays open after a confirm click unless
	 * the listener closes it.
	 */
	public void setConfirmListener(final View.OnClickListener _listener){
		if(confirmView !=null)
			confirmView.setOnClickListener(_listener);
	}

}
