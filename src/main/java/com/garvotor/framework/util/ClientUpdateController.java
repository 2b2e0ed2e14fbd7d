/*
 * Runs a client update in two phases: first a request through RequestClient with a RequestCallback
 * bound to this controller, then the downloads of updateInfo.downloadList, one index at a time.
 * Each download is started with a DownloadCallback that carries the controller, the index and the
 * map flag. The static busy flag and lock are shared by every controller, so only one can start
 * downloading directly; a later one hands its wait to a WaitDownloadThread. state records the
 * phase, which resume() uses to pick where to restart. cancelled, set by cancel(), makes every
 * entry point return at once.
 */
package com.garvotor.framework.util;

import android.content.Context;
import android.os.Handler;
import android.util.Pair;

import com.garvotor.framework.Logger;
import com.garvotor.framework.net.DownloadTask;
import com.garvotor.framework.net.Downloader;
import com.garvotor.framework.net.RequestClient;

import java.io.File;
import java.io.IOException;

/**
* 自动更新控制器
*/
public class ClientUpdateController {
	/**
	 * 日志标签
	 */
	private static final String TAG = "ClientUpdateController";

	/**
	 * 指示控制器是否在执行下载操作
	 */
	private static boolean busy = false;

	/**
	 * 忙等待锁
	 */
	static Object        lock            = new Object();

	/**
	 * 程序更新信息
	 */
	UpdateInfo updateInfo;

	/**
	 * 应用上下文
	 */
	private Context                context;
	/**
	 * 更新请求器
	 */
	RequestClient        requester;

	/**
	 * 用于发布回调事件
	 */
	Handler              handler         = new Handler();

	/**
	 * 进度回调接口
	 */
	ProgressCallback progressCallback;

	/**
	 * 请求回调接口
	 */
	RequestListener        requestListener;

	/**
	 * 附加回调接口
	 */
	UpdateCallback           extraCallback;

	/**
	 * 控制器状态
	 */
	UpdateState                state           = UpdateState.UNDO;

	/**
	 * 指示请求参数是否已设置
	 */
	boolean              paramsSet;

	/**
	 * 进行中任务
	 */
	private DownloadTask currentTask;

	/**
	 * 指示是否已取消
	 */
	private boolean      cancelled;

	/**
	 * 指示本控制器是否持有忙等待锁
	 */
	private volatile boolean holdingLock;

	/**
	 * 创建控制器对象
	 * @param context 应用上下文
	 */
	ClientUpdateController(Context context) {
		super();
		this.context = context;
	}

	/**
	 * 下载指定索引的更新项
	 * @param idx 要下载的索引位置
	 * @param fromMap 是否通过文件映射表查找目标文件
	 */
	final void downloadItem(final int idx, final boolean fromMap) {
		// 如果已经取消则停止下载
		if (cancelled) { return; }
		// Marks this controller as owner of the shared busy slot, so cancel() knows it must
		// release it.
		holdingLock = true;
		// 全部下载完成
		if (idx == updateInfo.downloadList.size()) {
			progressCallback.onComplete();
			state = UpdateState.DONE;
			// 释放忙等待锁
			releaseLock();
			return;
		}
		// first为下载地址, second为目标文件或其映射键
		Pair item = (Pair) updateInfo.downloadList.get(idx);
		File target;
		// startDownload always begins with fromMap false, so item.second is then used as the File
		// itself.
		if (fromMap) {
			target = (File) updateInfo.fileMap.get(item.second);
		} else {
			target = (File) item.second;
		}
		try {
			if (target.exists()) {
				// 删除已存在的目标文件
				target.delete();
			} else {
				// 创建目标文件父级文件夹
				target.getParentFile().mkdirs();
			}
			// 创建目标文件
			target.createNewFile();
			// 构建下载器
			Downloader downloader = new Downloader(context.getApplicationContext());
			// 开始下载任务
			currentTask = (DownloadTask) downloader.download((String) item.first, new DownloadCallback(this,target, true, downloader, idx, fromMap,target));
		} catch (IOException e) {
			// Reports the index with code 5, frees the busy slot and sets WAIT_DOWNLOAD, so
			// resume() restarts the whole list from index 0.
			progressCallback.onError(idx, 5);
			state = UpdateState.WAIT_DOWNLOAD;
			// 释放忙等待锁
			releaseLock();
			Logger.error(TAG, e);
		}
	}

	/**
	 * 开始执行请求操作
	 */
	final void startRequest() {
		// 如果已经取消则不再请求
		if (cancelled) { return; }
		// 如果请求参数未设置，抛出异常
		if (!paramsSet) { 
			// paramsSet must be true before the first request.
			throw new UnsupportedOperationException("\u9700\u8981\u5148\u8bbe\u7f6e\u8bf7\u6c42\u90e8\u5206\u53c2\u6570"); 
		}
		// 设置状态为请求中
		state = UpdateState.REQUESTING;
		// 设置请求完成回调
		requester.setCallback(new RequestCallback(this));
		// 开始请求
		currentTask = requester.execute();
	}

	/**
	 * 开始执行下载操作
	 */
	final void startDownload() {
		// 如果已经取消则停止下载
		if (cancelled) { return; }
		// 如果进度回调未设置，抛出异常
		if (progressCallback == null) { 
			throw new UnsupportedOperationException("\u9700\u8981\u5148\u8bbe\u7f6e\u4e0b\u8f7d\u8fdb\u5ea6\u56de\u8c03");
		}
		// 更改状态为下载中
		state = updateInfo.forceUpdate ? UpdateState.FORCE_UPDATING : UpdateState.UPDATING;
		// 触发下载开始回调
		progressCallback.onStart();
		// 如果当前处于忙碌状态，则在线程中等待之
		if (busy) {
			// Another controller holds the busy slot, so this one hands its wait to a
			// WaitDownloadThread bound to it.
			new WaitDownloadThread(this).start();
		} else {
			busy = true;
			downloadItem(0,false);
		}
	}

	/**
	 * 释放忙等待锁
	 */
	final void releaseLock() {
		synchronized (lock) {
			holdingLock = false;
			busy = false;
			// notify wakes at most one thread waiting on lock.
			lock.notify();
		}
	}

	/**
	 * 继续执行未完成的操作
	 */
	public void resume() {
		// Any other state is a no-op, and after cancel() both branches return at once, so a
		// cancelled controller cannot be resumed.
		if (state == UpdateState.UNDO) {
			startRequest();
		} else if (state == UpdateState.WAIT_DOWNLOAD) {
			startDownload();
		}
	}

	/**
	 * 取消升级操作
	 */
	public void cancel() {
		// 中断任务
		if (currentTask != null) {
			currentTask.cancel();
		}
		// 更改标识
		cancelled = true;
		// 确保其他等待中任务退出
		if (holdingLock) {
			releaseLock();
		}
	}

	/**
	 * 获取升级状态
	 * 
	 * @return 升级状态
	 */
	public UpdateState getState() {
		return this.state;
	}
}
