/*
 * Pairs an integer view type with the holder class that renders it.
 */
package com.qihoo.around.viewholder;

public interface _IViewType {

	public int GetType();

	public Class<? extends _ViewHolderBase> GetHolder();

}
