/*
 * Starts a wallet payment through QPWalletEnv.pay and passes the result broadcast to a registered
 * _IPayListener. pay first registers a ResultReceiver for an action built from the given action
 * string plus the fixed suffix "com.garvotor.result", and stop unregisters it. Each broadcast's
 * integer "pay_state" extra is wrapped in PayResult and serialized to JSON with Gson before it
 * reaches the listener.
 */
package com.qihoo.around.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.gson.Gson;
import com.qihoo.around._public._interface._IPayListener;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.valvifen.wallet.QPWalletEnv;

public class GarvoTorHelper {
	private static GarvoTorHelper sInstance;
	private Context mContext;
	private ResultReceiver mResultReceiver;
	private _IPayListener mPayListener;

	public static GarvoTorHelper getInstance(Context context) {
		if (sInstance == null) {
			synchronized (GarvoTorHelper.class) {
				sInstance = new GarvoTorHelper(context);
			}
		}
		return sInstance;
	}

	public GarvoTorHelper(Context context) {
		this.mContext = context;
	}

	public void setPayListener(_IPayListener listener) {
		this.mPayListener = listener;
	}

	public void pay(String action, String orderInfo) {
		// The receiver is registered before the pay call, so it is already listening when the
		// result broadcast arrives; each call creates a new receiver and overwrites
		// mResultReceiver.
		registResultReceiver(action);
		QPWalletEnv.pay(mContext, action, orderInfo);
	}

	private void registResultReceiver(String appid) {
		final IntentFilter filter = new IntentFilter(appid + "com.garvotor.result");
		mResultReceiver = new ResultReceiver();
		mContext.registerReceiver(mResultReceiver, filter);
	}

	public void stop() {
		unregistResultReceiver();
	}

	private void unregistResultReceiver() {
		if (mResultReceiver != null) {
			mContext.unregisterReceiver(mResultReceiver);
			mResultReceiver = null;
		}
	}

	private class ResultReceiver extends BroadcastReceiver {
		private static final int CODE_SUCCESS = 100;
		private static final int CODE_FAILED = 200;
		private static final String PAY_STATE = "pay_state";

		@Override
		public void onReceive(Context context, Intent intent) {
			// Bundle.getInt returns 0 when the extra is absent; for example, a code of 100 yields
			// the JSON {"payState":100}.
			final int code = intent.getExtras().getInt(PAY_STATE);
			final String payResult = new Gson().toJson(new PayResult(code));

			Logger.debug("pay result --------------: " + payResult);
			if (null != mPayListener) {
				mPayListener.onPay(payResult);
			}
		}
	}

	public class PayResult {
		public int payState;
		
		public PayResult(int state) {
			this.payState = state;
		}
	}
}
