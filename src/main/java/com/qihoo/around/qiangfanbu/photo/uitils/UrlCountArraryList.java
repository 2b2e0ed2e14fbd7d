/*
 * ArrayList that records a usage count event each time add(E) or remove(Object) is called, then
 * delegates to the list. A count fires even when remove finds nothing. Other ways of changing the
 * list, such as addAll or remove(int), record nothing.
 */
package com.qihoo.around.qiangfanbu.photo.uitils;

import com.qihoo.around.fanbu.funccount.UrlCount;
import com.qihoo.haosou.msearchpublic.util.Logger;

import java.util.ArrayList;

public class UrlCountArraryList<E> extends ArrayList<E> {
	private static final long serialVersionUID = 4253185008619871642L;

	@Override
	public boolean add(E object) {
		Logger.info("UrlCountArraryList", "click_fanpiao_album_selectphoto");
		UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_album_selectphoto);
		return super.add(object);
	}

	@Override
	public boolean remove(Object object) {
		Logger.info("UrlCountArraryList", "click_fanpiao_album_cancelselectphoto");
		UrlCount.functionCount(UrlCount.FunctionCount.click_fanpiao_album_cancelselectphoto);
		return super.remove(object);
	}

}
