/*
 * A layout view that places itself inside its own Dialog: init inflates the loading layout into
 * this view and then makes this view the dialog's content. show displays the dialog and starts the
 * rotation on the image. dismiss hides it and resets the tip text to the default loading string,
 * so a tip set for one task does not appear at the next show. showDialog and dismissDialog simply
 * forward to these.
 */
package com.qihoo.around.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.around.R;

public class LoadingDialog extends RelativeLayout {

	private Dialog dialog;
	private ImageView gifView;
	private TextView tipsView;
	private Animation rotateAnimation;

	public LoadingDialog(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public LoadingDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadingDialog(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Every constructor calls this, so each instance owns one Dialog. Because the dialog is
	 * cancelable, Back closes it without going through dismiss, and the tip text is then not
	 * reset.
	 */
	private void init(Context context) {
		inflate(context, R.layout.dialog_loading, this);
		gifView = (ImageView) findViewById(R.id.loading_gif);
		tipsView = (TextView) findViewById(R.id.loading_text);
		dialog = new Dialog(context, R.style.QihooDialog);
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_rotate);
		dialog.setCancelable(true);
		dialog.setContentView(this, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Set after loading the animation, so the rotation runs at constant speed regardless of
		// the resource's interpolator.
		LinearInterpolator lir = new LinearInterpolator();
		rotateAnimation.setInterpolator(lir);
	}

	public void show(){
		dialog.show();
		gifView.startAnimation(rotateAnimation);
	}

	public void dismiss() {
		dialog.dismiss();
		tipsView.setText(R.string.loading);
	}

	public void showDialog() {
		show();
	}

	public void dismissDialog() {
		dismiss();
	}

	public void setTipsText(String text){
		tipsView.setText(text);
	}

	public void setTipsText(int textId){
		tipsView.setText(textId);
	}
}
