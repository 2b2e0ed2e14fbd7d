/*
 * Bottom menu with three rows (cancel, choose photo and take photo) that all share one click
 * listener supplied by the caller. Menu and Back close it through BackKeyListener.
 */
package com.qihoo.around.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo.around.R;

public class ChangeHeaderDialog extends BottomDialog {

	
	private RelativeLayout cancelView;
	private RelativeLayout choosePhotoView;
	private RelativeLayout takePhotoView;
	
	private View.OnClickListener clickListener = null;
	
	public ChangeHeaderDialog(Context context) {
		super(context);
	}


	/**
	 * Safe to call any time after construction, because the rows are looked up in initContent
	 * during the base constructor. The listener receives the clicked row, so it tells the rows
	 * apart by view id.
	 */
	public void setClickListener(final View.OnClickListener clickListener){
		this.clickListener = clickListener;
		this.choosePhotoView.setOnClickListener(this.clickListener);
		this.cancelView.setOnClickListener(this.clickListener);
		this.takePhotoView.setOnClickListener(this.clickListener);
	}

	@Override
	protected void initContent(Dialog dialog) {
		
		dialog.setContentView(R.layout.dialog_menu_change_heaer);
		dialog.setOnKeyListener(new BackKeyListener(this));
		cancelView = (RelativeLayout) dialog.findViewById(R.id.menu_cancel);
		choosePhotoView = (RelativeLayout) dialog.findViewById(R.id.choose_phote);
		takePhotoView = (RelativeLayout) dialog.findViewById(R.id.take_phote);
	}

}
