/*
 * Callback that receives a login outcome as a variable list of untyped values.
 */
package com.qihoo.around._public._interface;

/**
 * 登录的回调接口
 */
public interface _ILoginListener {
	void onResult(Object... list);
}
