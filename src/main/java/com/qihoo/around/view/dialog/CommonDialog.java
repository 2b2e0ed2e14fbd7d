/*
 * Alert-style dialog built by a fluent Builder. The setters store a title, a message and button
 * texts read from string resources. create inflates a fixed layout, hides any part left unset and
 * wires each button. Button clicks go to small listener classes that read the builder's
 * package-private dialog and listener fields, call the caller's listener if one was given, and
 * then dismiss. show does nothing when the context is null or is a finishing Activity.
 */
package com.qihoo.around.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.around.R;

public class CommonDialog extends Dialog {

	public CommonDialog(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder {
		/**
		 * Package-private so the button listener classes can reach them after create.
		 */
		DialogInterface.OnClickListener positiveListener;
		DialogInterface.OnClickListener negativeListener;
		DialogInterface.OnClickListener neutralListener;
		private Context context;
		/**
		 * Assigned by create and replaced on every call; the button listeners dismiss whichever
		 * dialog is stored here at click time.
		 */
		CommonDialog dialog;
		private String title;
		private String message;
		private View contentView;
		private String positiveText;
		private String negativeText;
		private String neutralText;
		private View dialogView;
		private boolean cancelable = true;
		private DialogInterface.OnDismissListener onDismissListener;
		
		private int messageGravity = Gravity.CENTER;
		private int contentGravity = Gravity.CENTER;
		private boolean systemAlert = false;
		
		
		public Builder(Context context) {
			this.context = context;
		}
		
		public Builder setTitle(int title) {
			// A null context leaves the title unchanged instead of failing.
			if (context != null) {
				// The resource must be plain text: getText returns a styled CharSequence for
				// marked-up strings, and the String cast would then throw.
				this.title = (String) context.getText(title);
			}
			return this;
		}
		
		public Builder setMessage(int message) {
			if (context != null) {
				this.message = (String) context.getText(message);
			}
			return this;
		}
		
		/**
		 * Unlike setTitle, there is no null check, so context must be non-null here.
		 */
		public Builder setPositiveButton(int positiveText, DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveText);
			this.positiveListener = listener;
			return this;
		}
		
		public Builder setNegativeButton(int negativeText, DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeText);
			this.negativeListener = listener;
			return this;
		}
		
		/**
		 * Builds a new CommonDialog on each call and returns the inflated view, not the dialog;
		 * show calls this right before showing.
		 */
		public View create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new CommonDialog(context, R.style.QihooDialog);
			dialog.setCancelable(cancelable);
			dialogView = inflater.inflate(R.layout.dialog_alert, null);

			Resources.Theme theme = context.getTheme();
			TypedValue value = new TypedValue();
			// The background comes from the theme's shareDialogBg attribute; if the theme does not
			// define it, the layout's own background stays.
			boolean resolved = theme.resolveAttribute(R.attr.shareDialogBg, value, true);
			if (resolved) {
				int resId = value.resourceId;
				dialogView.setBackgroundResource(resId);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = contentGravity;
			dialog.addContentView(dialogView, params);
			if (systemAlert) {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
			// A null or empty title hides the whole title bar instead of showing blank text.
			if (TextUtils.isEmpty(title)) {
				dialogView.findViewById(R.id.title_bar).setVisibility(View.GONE);
			} else {
				((TextView) dialogView.findViewById(R.id.textView_title)).setText(title);
			}
			
			if (onDismissListener != null) {
				dialog.setOnDismissListener(onDismissListener);
			}
			
			// Each button follows one rule. Null text hides it, along with its divider for the
			// positive and neutral buttons. Text with a listener wraps the caller's listener, and
			// text alone gets a listener that only dismisses.
			if (positiveText != null) {
				((Button)dialogView.findViewById(R.id.button_ensure)).setText(positiveText);
				if (positiveListener != null)
					((Button)dialogView.findViewById(R.id.button_ensure)).setOnClickListener(new PositiveClickListener(this));
				else 
					((Button)dialogView.findViewById(R.id.button_ensure)).setOnClickListener(new DefaultPositiveListener(this));
			} else {
				dialogView.findViewById(R.id.button_ensure).setVisibility(View.GONE);
				dialogView.findViewById(R.id.button_ensure_divider).setVisibility(View.GONE);
			}
			
			if (negativeText != null) {
				((Button)dialogView.findViewById(R.id.button_cancel)).setText(negativeText);
				if (negativeListener != null) 
					((Button)dialogView.findViewById(R.id.button_cancel)).setOnClickListener(new NegativeClickListener(this));
				else 
					((Button)dialogView.findViewById(R.id.button_cancel)).setOnClickListener(new DefaultNegativeListener(this));
			} else {
				dialogView.findViewById(R.id.button_cancel).setVisibility(View.GONE);
			}
			if (neutralText != null) {
				((Button)dialogView.findViewById(R.id.button_neutral)).setText(neutralText);
				dialogView.findViewById(R.id.button_neutral).setVisibility(View.VISIBLE);
				dialogView.findViewById(R.id.button_neutral_divider).setVisibility(View.VISIBLE);
				if (neutralListener != null) 
					((Button)dialogView.findViewById(R.id.button_neutral)).setOnClickListener(new NeutralClickListener(this));
				else 
					((Button)dialogView.findViewById(R.id.button_neutral)).setOnClickListener(new DefaultNeutralListener(this));
			} else {
				dialogView.findViewById(R.id.button_neutral).setVisibility(View.GONE);
				dialogView.findViewById(R.id.button_neutral_divider).setVisibility(View.GONE);
			}
			
			LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT);
			messageParams.gravity = messageGravity;
			
			// The message takes priority: if both a message and a contentView are set, only the
			// message shows. A contentView replaces every child of the content area.
			if (message != null) {
				((TextView) dialogView.findViewById(R.id.textView_message)).setText(message);
			} else if (contentView != null) {
				((LinearLayout)dialogView.findViewById(R.id.content)).removeAllViews();
				((LinearLayout)dialogView.findViewById(R.id.content)).addView(contentView, messageParams);
			}
			
			// The content area gets messageGravity (CENTER by default) in both cases.
			dialogView.findViewById(R.id.content).setLayoutParams(messageParams);
			
			dialog.setContentView(dialogView);
			return dialogView;
		}
		
		/**
		 * Skips a finishing Activity, since showing a dialog on its window can fail. Each call
		 * builds a fresh dialog and overwrites the stored one.
		 */
		public void show() {
			if (context != null) {
				if (context instanceof Activity && ((Activity)context).isFinishing()) {
					// activity is finishing
					return;
				}
				create();
				dialog.show();
			}
		}
		
	}

}
