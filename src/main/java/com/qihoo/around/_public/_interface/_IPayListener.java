/*
 * Single-method callback that delivers a payment result as one string.
 */
package com.qihoo.around._public._interface;

public interface _IPayListener {
	/**
	 * 支付回调
	 */
	public void onPay(String result);
}
