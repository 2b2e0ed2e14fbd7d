/*
 * Lets a web page store and read back three order-form values (phone number, person name and ID
 * card number) through six bridge handlers backed by PrefUtils. Setters write the raw data string
 * under third_order_phone_number, third_order_name or third_order_idcard and never invoke the
 * callback. Getters read the same key with an empty-string default and pass the value to the
 * callback. Handlers are registered by name when setWebview gets a BridgeWebView, and storage
 * always goes through QihooApplication.getInstance().
 */
package com.qihoo.around.jsInterface;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.around.QihooApplication;
import com.qihoo.around._public.util.PrefUtils;
import com.qihoo.around.mywebview.BridgeWebView;
import com.qihoo.around.mywebview.bridge.BridgeCallback;
import com.qihoo.around.mywebview.bridge.BridgeHandler;
import com.qihoo.haosou.msearchpublic.util.Logger;

public class JsPhoneState extends JsInterface {

	public JsPhoneState() {
	}

	public void setContext(Context context) {

		super.setContext(context);
		this.mContext = context;
	}

	/**
	 * 回调方法名枚举
	 * 
	 */
	private enum JsNode {

		JS_SET_PHOME_NUMBER("setPhoneNumber", new BridgeHandler() {
			@Override
			public void handler(String data, BridgeCallback function) {
				Logger.debug("order--------aaaaaaaaaaaaaaaaaaa setPhoneNumber: " + data);
				// Unlike the name and ID card setters, this one has no emptiness check, so an
				// empty string replaces a saved number.
				PrefUtils.putString(
						QihooApplication.getInstance(),
						"third_order_phone_number", data);
			}
		}),
		JS_GET_PHOME_NUMBER("getPhoneNumber", new BridgeHandler() {

			@Override
			public void handler(String data, BridgeCallback function) {
				// A number never set reads as "", which is what the page receives.
				String phoneNumber = PrefUtils.getString(
						QihooApplication.getInstance(),
						"third_order_phone_number", "");
				Logger.debug("order--------aaaaaaaaaaaaaaaaaaa getPhoneNumber: " + phoneNumber);
				function.onCallBack(phoneNumber);
			}
		}),
		JS_SET_PERSONNAME("setPersonName", new BridgeHandler() {
			@Override
			public void handler(String data, BridgeCallback function) {
				// Empty input is ignored, so the previously stored name is kept.
				if (!TextUtils.isEmpty(data)) {
					PrefUtils.putString(
							QihooApplication.getInstance(),
							"third_order_name", data);
					Logger.debug("order--------aaaaaaaaaaaaaaaaaaa setPersonName: " + data);
				}
			}
		}),
		JS_GET_PERSONNAME("getPersonName", new BridgeHandler() {

			@Override
			public void handler(String data, BridgeCallback function) {
				String personName = PrefUtils.getString(
						QihooApplication.getInstance(),
						"third_order_name", "");
				Logger.debug("order--------aaaaaaaaaaaaaaaaaaa getPersonName: " + personName);
				function.onCallBack(personName);
			}
		}),
		JS_SET_IDCARD("setIdCard", new BridgeHandler() {
			@Override
			public void handler(String data, BridgeCallback function) {
				// Empty input leaves any earlier ID card value in place.
				if (!TextUtils.isEmpty(data)) {
					PrefUtils.putString(
							QihooApplication.getInstance(),
							"third_order_idcard", data);
					Logger.debug("order--------aaaaaaaaaaaaaaaaaaa setIdCard: " + data);
				}
			}
		}),
		JS_GET_IDCARD("getIdCard", new BridgeHandler() {

			@Override
			public void handler(String data, BridgeCallback function) {
				// Returns exactly the text setIdCard saved, or "" if nothing was saved.
				String idcard = PrefUtils.getString(
						QihooApplication.getInstance(),
						"third_order_idcard", "");
				Logger.debug("order--------aaaaaaaaaaaaaaaaaaa getIdCard: " + idcard);
				function.onCallBack(idcard);
			}
		});
		private String name;
		private BridgeHandler mHandler;

		JsNode(String name, BridgeHandler mHandler) {

			this.name = name;
			this.mHandler = mHandler;
		}

		public BridgeHandler GetHandler() {

			return mHandler != null ? mHandler : null;
		}
	};

	/**
	 * 自动注入js
	 */
	public boolean canInject() {
		return true;
	}

	/**
	 * Any exception, including a failed cast when the view is not a BridgeWebView, is printed and
	 * stops registration of the handlers not yet added.
	 */
	public void setWebview(android.webkit.WebView webview) {

		super.setWebview(webview);
		if (webview != null) {
			try {
				// 注册回调方法
				BridgeWebView bridgeWebView = (BridgeWebView) webview;
				for (JsNode node : JsNode.values()) {
					if (node.GetHandler() != null)
						bridgeWebView.registerHandler(node.name, node.GetHandler());
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	/**
	 * Filled by setContext; the enum's handlers cannot reach this instance field and read storage
	 * through the application instance instead.
	 */
	private Context mContext;
}
