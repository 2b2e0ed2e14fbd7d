/*
 * Single-method callback that hands one code string to the listener.
 */
package com.qihoo.around._public._interface;

public interface _IOAuthLoginListener {
	void onAccessToken(String code);
}
