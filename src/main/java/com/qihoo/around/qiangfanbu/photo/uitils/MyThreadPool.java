/*
 * Holds one fixed pool of two threads, shared by all callers and created lazily. shutdown() stops
 * it and clears it, so the next addTask builds a fresh pool; null tasks are ignored.
 */
package com.qihoo.around.qiangfanbu.photo.uitils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyThreadPool {

	private static ExecutorService pool = null;

	public MyThreadPool() {
		if (pool == null) {
			init();
		}
	}

	private static synchronized void init() {
		if (pool == null) {
			pool = Executors.newFixedThreadPool(2);
		}
	}

	public static synchronized void addTask(Runnable runnable) {
		if (pool == null) {
			init();
		}
		if (runnable != null) {
			pool.execute(runnable);
		}
	}

	public static synchronized void shutdown() {
		if (pool != null) {
			pool.shutdown();
		}
		pool = null;
	}

}
