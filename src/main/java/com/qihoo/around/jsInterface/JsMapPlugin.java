/*
 * Registers one bridge handler, onMapRoutineUsed, which answers the page with null at once. It
 * then asks ManiFestUpdateHandler whether the package com.qihoo.msearch.qmap is known. If it is, a
 * preload openapp URL is sent once through SchemeUrlHandler. If not, the click is recorded in the
 * map_plugin preferences, and on Wi-Fi with available internal space above 30 the plugin manager
 * and PullDataManager are asked to refresh. The context, the SchemeUrlHandler and the last-click
 * time are static and shared by all instances, and setContext must run first or the handler does
 * nothing beyond replying.
 */
package com.qihoo.around.jsInterface;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.SystemClock;

import com.qihoo.around._public.launcher.SchemeUrlHandler;
import com.qihoo.around._public.util.DeviceIdUtil;
import com.qihoo.around._public.util.NetworkUtil;
import com.qihoo.around.mywebview.BridgeWebView;
import com.qihoo.around.mywebview.bridge.BridgeCallback;
import com.qihoo.around.mywebview.bridge.BridgeHandler;
import com.qihoo.around.plugin.MyPluginManager;
import com.qihoo.around.update.PullDataManager;
import com.qihoo.haosou.msearchpublic.util.Logger;
import com.qihoo.plugin.manifest.ManiFestUpdateHandler;

public class JsMapPlugin extends JsInterface {
	/**
	 * Static because the enum's anonymous handlers can only reach static fields; each setContext
	 * call overwrites it for every instance.
	 */
	static Context mContext;

	public JsMapPlugin() {
	}

	public void setContext(Context context) {
		super.setContext(context);
		mContext = context;
	}

	/**
	 * 自动注入js
	 */
	public boolean canInject() {
		return true;
	}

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
	 * 回调方法名枚举
	 * 
	 */
	private enum JsNode {

		JS_JsMapPlugin("onMapRoutineUsed", new BridgeHandler() {

			@Override
			public void handler(String data, BridgeCallback function) {
				Logger.debug("onMapRoutineUsed--------: " + data);
				function.onCallBack(null);
				if (mContext != null) {
					boolean isMapPluginExist = ManiFestUpdateHandler.getInstance()
							.getPluginAppInfo(mContext, "com.qihoo.msearch.qmap") != null ? true
							: false;
					Logger.debug("MapPlugin",
							"isMapPluginExist:" + isMapPluginExist);
					if (isMapPluginExist) {
						// openAppUtils also acts as a once-only flag: it is never reset, so the
						// preload URL goes out only the first time the plugin is found in this
						// process.
						if (openAppUtils == null) {
							openAppUtils = new SchemeUrlHandler();
							openAppUtils
									.openUrl(mContext,
											"openapp://com.qihoo.msearch.qmap/navigate?action=preload",
											null);
						}
					} else {
						// Debounce: a call within 2000 ms of the last accepted one returns early.
						// For example, with calls at 10000 and 11500 ms of uptime, only the first
						// proceeds.
						long nowTime = SystemClock.uptimeMillis();
						if (nowTime - mLastTime < 2000) {
							return;
						} else {
							mLastTime = nowTime;
						}
						// MODE_MULTI_PROCESS lets other processes reading map_plugin see the flag;
						// commit writes it synchronously before the refresh starts.
						SharedPreferences prefs = mContext.getSharedPreferences("map_plugin",
								Context.MODE_MULTI_PROCESS);
						Editor e = prefs.edit();
						e.putBoolean("map_routine_clicked", true);
						e.commit();
						boolean isInternalSpaceEnough = DeviceIdUtil
								.getAvailableInternalSpace(mContext) > 30;
						boolean isInWifi = NetworkUtil
								.isWifi(mContext);
						Logger.debug(
								"MapPlugin",
								String.format("isInternalSpaceEnough:%s,isWifi=%s",
										isInternalSpaceEnough, isInWifi));
						// Space and Wi-Fi are queried again here; the two booleans above feed only
						// the log line.
						if (DeviceIdUtil
								.getAvailableInternalSpace(mContext) > 30
								&& NetworkUtil
										.isWifi(mContext)) {
							// Failures from the refresh calls are logged and kept inside the
							// handler instead of propagating.
							try {
								MyPluginManager.getInstance().notifyUpdateConfig(mContext, null);
								PullDataManager.getInstance().pullData(false, false);
							} catch (Exception e1) {
								Logger.error("JsMapPlugin", e1.toString());
							}
						}
					}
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
	};

	/**
	 * Stays null until the first preload is sent.
	 */
	static SchemeUrlHandler openAppUtils;

	/**
	 * Uptime in ms of the last click that passed the 2000 ms debounce; it starts at 0.
	 */
	static long mLastTime;
}
