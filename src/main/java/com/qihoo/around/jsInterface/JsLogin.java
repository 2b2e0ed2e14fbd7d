/*
 * Exposes three named handlers to pages loaded in a BridgeWebView. When setWebview gets a
 * bridge-capable view, each JsNode entry is registered under its name, and the page then calls it
 * with a data string and a callback. goLogin answers at once with null, calls
 * SsoHelper.getInstance().prepare() and posts a FlagData(true) event on QEventBus. getLocation
 * answers with a JSON string taken from SessionStore or from AccountSession, depending on the
 * request.
 */
package com.qihoo.around.jsInterface;

import android.content.Context;

import com.qihoo.around._public.session.AccountSession;
import com.qihoo.around._public.session.SessionStore;
import com.qihoo.around._public.events.WebViewBridge;
import com.qihoo.around._public.eventbus.QEventBus;
import com.qihoo.around.mywebview.BridgeWebView;
import com.qihoo.around.mywebview.bridge.BridgeCallback;
import com.qihoo.around.mywebview.bridge.BridgeHandler;
import com.qihoo.around.util.SsoHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录模块
 * 
 */
public class JsLogin extends JsInterface {
	
	private Context mContext;

	public JsLogin() {
	}

	@Override
	public void setContext(Context context) {
		this.mContext = context;
	}
	
	/**
	 * 回调方法名枚举
	 * 
	 */
	private enum JsNode {
		
		/**
		 * submitFromWeb ignores its input and always replies with the same fixed text.
		 */
		JS_LOCATION("submitFromWeb", new BridgeHandler() {

			@Override
			public void handler(String data, BridgeCallback function) {
				function.onCallBack("submitFromWeb exe, response data from Java");
			}
		}),
		JS_GOLOGIN("goLogin", new BridgeHandler() {

			@Override
			public void handler(String data, BridgeCallback function) {
				// The page is answered before the login work starts, so the JS callback does not
				// wait on prepare or on the receivers of the FlagData event.
				function.onCallBack(null);
				SsoHelper.getInstance().prepare();
				QEventBus.getEventBus().post(new WebViewBridge.FlagData(true));
			}
		}),
		JS_GETLOCATION("getLocation", new BridgeHandler() {

			@Override
			public void handler(String data, BridgeCallback function) {
				// Expects data such as {"param":1}, where param 1 returns the SessionStore JSON;
				// any other int, a missing key or unparsable JSON falls through to the
				// AccountSession JSON below.
				try {
					JSONObject jsonObject = new JSONObject(data);
					int action = jsonObject.getInt("param");
					if (action == 1) {
						function.onCallBack(SessionStore.getInstance().toJsonString());
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// 默认回调数据
				function.onCallBack(AccountSession.getInstance().toJsonString());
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
	 * Registration happens here because it needs the view. A view that is not a BridgeWebView
	 * fails the cast, and the exception is only printed, so no handlers get registered.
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
}
