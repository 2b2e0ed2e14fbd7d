/*
 * Process-wide static store for the context, SDK version and code, app key and secret, order id
 * and configuration, account and login state. Strings start empty and the code starts at 0.
 * Context, order config and account stay null until their setters run, so readers must handle
 * those defaults.
 */
package com.qihoo.around._public.session;

import android.content.Context;

import com.qihoo.around._public.order.OrderConfig;
import com.qihoo360.accounts.QihooAccount;

public class GlobalState {
	private static Context context;
	private static String sdkVersion = "";
	private static int sdkCode = 0;
	private static String appKey = "";
	private static String appSecret = "";
	private static String orderId = "";
	private static OrderConfig orderConfig = null;
	
	public static Context getContext() {
		return context;
	}

	public static void setContext(Context context) {
		GlobalState.context = context;
	}
	
	
	public static String getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * Version and code are written only here and always together.
	 */
	public static void setSdkInfo(String sdkVersion, int code) {
		GlobalState.sdkVersion = sdkVersion;
		GlobalState.sdkCode = code;
	}
	
	public static int getSdkCode() {
		return sdkCode;
	}
	
	public static void setAppKey(String appKey) {
		GlobalState.appKey = appKey;
	}
	
	public static void setAppSecret(String appSecret) {
		GlobalState.appSecret = appSecret;
	}
	
	public static void setOrderId(String orderId) {
		GlobalState.orderId = orderId;
	}
	
	public static String getOrderId() {
		return GlobalState.orderId;
	}
	
	public static void setOrderConfig(OrderConfig orderConfig) {
		GlobalState.orderConfig = orderConfig;
	}
	
	public static OrderConfig getOrderConfig() {
		return GlobalState.orderConfig;
	}
	
	private static QihooAccount account;
	
	public static QihooAccount getAccount() {
		return account;
	}

	public static void setAccount(QihooAccount account) {
		GlobalState.account = account;
	}
	
	private static boolean loggedIn;
	/**
	 * Returns a boxed copy of a primitive, so a login flag that was never set reads false, not
	 * null.
	 */
	public static Boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Passing null throws NullPointerException when it is unboxed into the primitive field.
	 */
	public static void setLoggedIn(Boolean loggedIn) {
		GlobalState.loggedIn = loggedIn;
	}
	
	public static String getAppSecret() {
		return appSecret;
	}

	public static String getAppKey() {
		return appKey;
	}
	
	private static boolean enabled = true;
	
	
}
