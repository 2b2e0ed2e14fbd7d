/*
 * Dialog for entering a coupon id and password and redeeming them over HTTP. CouponBuilder.create
 * inflates the layout and wires the ensure button. EnsureClickListener checks that both fields are
 * filled, then calls submit, which builds a signed GET url from the inputs and two account values
 * and queues a Volley StringRequest. CouponResponseListener and CouponErrorListener report the
 * result with toasts, reading the builder's package-private context, dialog and callback fields.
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

import com.android.volley.toolbox.StringRequest;
import com.qihoo.around.R;
import com.qihoo.around._public.http.HttpManager;
import com.qihoo.around._public.session.GlobalState;
import com.qihoo.around.config.AppConfig;
import com.qihoo.around._public.util.Md5Utils;
import com.qihoo.around.util.UiUtils;
import com.qihoo.around.view.EditViewWithPasteAction;

import java.net.URLDecoder;

public class CouponDialog extends Dialog {
	public CouponDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class CouponBuilder {
		/**
		 * Package-private, like dialog, the two inputs and resultCallback, so the listener classes
		 * in this package can read them.
		 */
		Context context;
		CouponDialog dialog;
		private View contentView;
		private View dialogView;
		private boolean cancelable = true;
		private DialogInterface.OnDismissListener onDismissListener;
		private String ensureText;

		/**
		 * Assigned by create; submit and EnsureClickListener read them, so create must have run
		 * first.
		 */
		EditViewWithPasteAction couponIdInput;
		EditViewWithPasteAction passwordInput;

		private int contentGravity = Gravity.CENTER;
		private int buttonGravity = Gravity.CENTER;
		private boolean systemAlert = false;

		ResultCallback resultCallback;

		/**
		 * submit fills the five %s slots in order: coupon_code gets the password, coupon_id gets
		 * the id, then q, t and the signature sn.
		 */
		private String couponUrl = AppConfig.shenbianHost + "/coupon/sendSpec?coupon_code=%s&coupon_id=%s&q=%s&t=%s&sn=%s";

		public CouponBuilder(Context context) {
			this.context = context;
		}

		/**
		 * Without this call ensureText stays null and create hides the button; a null callback
		 * makes the button only dismiss.
		 */
		public CouponBuilder setEnsureButton(int resId, ResultCallback resultCallback) {
			ensureText = (String) context.getText(resId);
			this.resultCallback = resultCallback;
			return this;
		}

		/**
		 * Rebuilt on every call with a new dialog and new input views, so text from an earlier
		 * dialog is not carried over.
		 */
		public View create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new CouponDialog(context, R.style.QihooDialog);
			dialog.setCancelable(cancelable);

			dialogView = inflater.inflate(R.layout.dialog_coupons, null);
			couponIdInput = (EditViewWithPasteAction) dialogView.findViewById(R.id.coupons_id);
			passwordInput = (EditViewWithPasteAction) dialogView.findViewById(R.id.coupons_password);


			Resources.Theme theme = context.getTheme();
			TypedValue value = new TypedValue();
			boolean resolved = theme.resolveAttribute(R.attr.shareDialogBg, value, true);
			if (resolved) {
				int resId = value.resourceId;
				dialogView.setBackgroundResource(resId);
			}

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			params.gravity = buttonGravity;
			dialog.addContentView(dialogView, params);
			if (systemAlert) {
				dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			}
			if (onDismissListener != null) {
				dialog.setOnDismissListener(onDismissListener);
			}

			if (ensureText != null) {
				((Button) dialogView.findViewById(R.id.coupons_button_ensure)).setText(ensureText);
				if (resultCallback != null)
					((Button) dialogView.findViewById(R.id.coupons_button_ensure)).setOnClickListener(new EnsureClickListener(this));
				else
					((Button) dialogView.findViewById(R.id.coupons_button_ensure)).setOnClickListener(new DismissClickListener(this));
			} else {
				dialogView.findViewById(R.id.coupons_button_ensure).setVisibility(View.GONE);
				dialogView.findViewById(R.id.coupons_button_ensure_divider).setVisibility(View.GONE);
			}


			LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			messageParams.gravity = contentGravity;

			// A contentView, when set, replaces every child of coupons_content; the area always
			// gets contentGravity.
			if (contentView != null) {
				((LinearLayout) dialogView.findViewById(R.id.coupons_content)).removeAllViews();
				((LinearLayout) dialogView.findViewById(R.id.coupons_content)).addView(contentView, messageParams);
			}

			dialogView.findViewById(R.id.coupons_content).setLayoutParams(messageParams);

			dialog.setContentView(dialogView);
			return dialogView;
		}

		// request signature: hash of the decoded query plus the signing key
		private String buildSignedQuery() {
			// The fields are formatted in the same order as couponUrl. For example, id 12 and
			// password ab give the string coupon_code=ab&coupon_id=12&q=…, and its MD5 becomes the
			// sn parameter.
			String couponId = couponIdInput.getText().toString();
			String password = passwordInput.getText().toString();

			String q = GlobalState.getAccount().c;
			String t = GlobalState.getAccount().d;

			// Null or empty values skip decoding, since URLDecoder.decode throws on null.
			q = TextUtils.isEmpty(q) ? q : URLDecoder.decode(q);
			t = TextUtils.isEmpty(t) ? t : URLDecoder.decode(t);

			String params = String.format("coupon_code=%s&coupon_id=%s&q=%s&t=%s&sk=YOUR_SIGN_KEY", password, couponId, q, t);

			String sn = Md5Utils.md5(params);

			return sn;
		}

		/**
		 * Called by EnsureClickListener after its own field check; the check here still returns
		 * without sending a request if either field is empty.
		 */
		final void submit() {
			String couponId = couponIdInput.getText().toString();
			String password = passwordInput.getText().toString();

			String q = GlobalState.getAccount().c;
			String t = GlobalState.getAccount().d;
			// Decoded here and then re-encoded with Uri.encode below, so account values that were
			// already encoded are not encoded twice.
			q = TextUtils.isEmpty(q) ? q : URLDecoder.decode(q);
			t = TextUtils.isEmpty(t) ? t : URLDecoder.decode(t);
			if (TextUtils.isEmpty(couponId) || TextUtils.isEmpty(password)){
				return;
			}
			String sn = buildSignedQuery();

			// the cookies are query values, so they go URL-encoded
			String url = String.format(couponUrl, android.net.Uri.encode(password), android.net.Uri.encode(couponId), android.net.Uri.encode(q), android.net.Uri.encode(t), sn);
			// Volley runs the request asynchronously and this method returns at once; the
			// listeners keep this builder and act on its dialog when the reply arrives.
			final StringRequest request = new StringRequest(url, new CouponResponseListener(this), new CouponErrorListener(this));
			HttpManager.getInstance().addToRequestQueue(request);
		}

		/**
		 * Does nothing for a null context or a finishing Activity; otherwise it builds the dialog
		 * and requests the keyboard through UiUtils before showing.
		 */
		public void show() {
			if (context != null) {
				if (context instanceof Activity && ((Activity) context).isFinishing()) {
					// activity is finishing
					return;
				}
				create();
				UiUtils.showSoftKeyboardDelayed(context);
				dialog.show();
			}
		}

		/**
		 * On success CouponResponseListener calls this with an empty retCode and errCode -1.
		 */
		public interface ResultCallback {
			void onResult(String retCode, int errCode);
		}

	}

}
