/*
 * Gives pages two hooks through the bridge, goPrePage and getWebName, which are registered by name
 * once setWebview gets a BridgeWebView. Both reply to the page with null before reading their
 * data, then parse a JSON object with a param field. goPrePage with param 1 sets the go-back flag
 * in WebStateManager, and getWebName posts a non-empty param string as a UrlData event on
 * QEventBus. Bad JSON is printed and otherwise ignored.
 */
package com.qihoo.around.jsInterface;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.mywebview.BridgeWebView;
import com.qihoo.around.mywebview.bridge.BridgeCallback;
import com.qihoo.around.mywebview.bridge.BridgeHandler;
import com.qihoo.around.mywebview.state.WebStateManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web属性设置
 * 
 */
public class JsWebAction extends JsInterface {

	/**
	 * 回调方法名枚举
	 * 
	 */
	private enum JsNode {

		JS_GOBACK("goPrePage", new BridgeHandler() {

			@Override
			public void handler(String data, BridgeCallback function) {
				// Replying first means the page is answered even when the parsing below fails.
				function.onCallBack(null);
				try {
					if (!TextUtils.isEmpty(data)) {
						// For example, {"param":1} sets the flag, while {"param":0}, a missing
						// param or empty data leave it unchanged.
						JSONObject jsonObject = new JSONObject(data);
						int action = jsonObject.getInt("param");
						if (action == 1) {
							WebStateManager.getInstance().setGoBack(true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}), JS_GETWEBNAME("getWebName", new BridgeHandler() {

			@Override
			public void handler(String data, BridgeCallback function) {
				function.onCallBack(null);
				try {
					if (!TextUtils.isEmpty(data)) {
						JSONObject jsonObject = new JSONObject(data);
						String actionUrl = jsonObject.getString("param");
						// An empty param string is not posted, so no UrlData event goes out for
						// it.
						if (!TextUtils.isEmpty(actionUrl)) {
							QEventBus.getEventBus().post(new WebViewBridge.UrlData(actionUrl));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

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
	}

	/**
	 * 自动注入js
	 */
	@Override
	public boolean canInject() {
		return true;
	}

	/**
	 * A view that is not a BridgeWebView fails the cast, and the exception is only printed,
	 * leaving both hooks unregistered.
	 */
	@Override
	public void setWebview(WebView webview) {
		super.setWebview(webview);
		if (webview != null) {
			try {
				// 注册回调方法
				BridgeWebView bridgeWebView = (BridgeWebView) webview;
				for (JsNode node : JsNode.values()) {
					if (node.GetHandler() != null) {
						bridgeWebView.registerHandler(node.name, node.GetHandler());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private Context mContext;

	public void setContext(Context context) {
		this.mContext = context;
	}

}
