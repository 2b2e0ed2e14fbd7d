/*
 * Callback pair reporting whether a share succeeded or failed.
 */
package com.qihoo.around.qiangfanbu.map;

public interface IOnShareEvent {

	public void OnShareSuccess();
	public void OnShareFailed();
}
