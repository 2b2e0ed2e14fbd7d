/*
 * Abstract base that builds a dimmed, bottom-anchored dialog and passes it to subclasses through
 * initContent. The constructor calls createDialog and then initContent, so initContent runs before
 * a subclass's field initializers and constructor body. toggle and close act on the single dialog
 * the instance holds, and every dismissal reaches onDismiss.
 */
package com.qihoo.around.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.qihoo.around.R;

public abstract class BottomDialog implements DialogInterface.OnDismissListener {
	protected Context context;
	protected Dialog dialog;

	public BottomDialog(Context context){
		this.context = context;
		// Subclass fields assigned in initContent must not also carry initializers, since those
		// would run afterwards and overwrite them.
		initContent(createDialog(context));
	}

	public void toggle() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		} else {
			dialog.show();
		}
	}

	public Dialog createDialog(Context context) {

		dialog = new Dialog(context, R.style.QihooDialog);
		WindowManager.LayoutParams mParams = dialog.getWindow().getAttributes();
		mParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		mParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		mParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		DisplayMetrics metric = new DisplayMetrics();
		// Only an Activity context gives the window the screen's pixel width; any other context
		// keeps MATCH_PARENT.
		if (context instanceof Activity) {
			((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metric);
			Rect rect = new Rect();
			View contentView = dialog.getWindow().getDecorView();
			contentView.getWindowVisibleDisplayFrame(rect);// 窗体可视区域的top位置
			mParams.width = metric.widthPixels;
		}

		// The params object was edited in place, and this call makes the window apply it.
		dialog.onWindowAttributesChanged(mParams);
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnDismissListener(this);
		dialog.getWindow().setWindowAnimations(R.style.PopupAnimation);

		// Must come after the dialog field is assigned, because setDimmed reads it.
		setDimmed(true);

		return dialog;
	}

	protected abstract void initContent(Dialog dialog);

	@Override
	public void onDismiss(DialogInterface dialog) {
	}

	public void close() {
		dialog.dismiss();
	}

	/**
	 * 0.2 gives a light dim behind the dialog and 0.0 gives none; the value is written straight
	 * into the window's attribute object.
	 */
	public void setDimmed(boolean isDimmed) {
		if (!isDimmed) {
			dialog.getWindow().getAttributes().dimAmount = 0.0f;
		} else {
			dialog.getWindow().getAttributes().dimAmount = 0.2f;
		}
	}

}
