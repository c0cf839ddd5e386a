/*
 * Runs a subclass's background work on a shared cached thread pool, then posts its completion
 * callback to the main looper. Both the pool and the handler are created lazily and shared by all
 * instances.
 */
package com.example.jlib2.api;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台与前台交替执行网络异步类
 * 
 */
public abstract class ExpandAbstractAsynTask {

	private static ExecutorService threadPool;
	private static Handler mainHandler;


	/**
	 * 后台运行方法
	 * 
	 * @param params
	 */
	protected abstract void doInBackground(String[] params);

	protected abstract void onPostExecute();

	/**
	 * 开始运行方法
	 * 
	 * @param params
	 */
	public void execute(final String... params) {
		getThreadPool().execute(new Runnable() {
			public void run() {
				try {
					// 后台执行
					doInBackground(params);
				} catch (Exception e) {
					// Errors are only printed, so onPostExecute still runs after a failed
					// background step.
					e.printStackTrace();
				}
				// 前台执行
				getMainHandler().post(new Runnable() {
					public void run() {
						try {
							onPostExecute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
	}

	/**
	 * 线程池
	 */
	private static ExecutorService getThreadPool() {
		if (null==threadPool) {
			threadPool = Executors.newCachedThreadPool();
		}
		return threadPool;
	}

	/**
	 * 主控制线程
	 */
	private static Handler getMainHandler() {
		if (null==mainHandler) {
			// Bound to the main looper, so callbacks run on the UI thread whichever thread posts
			// them.
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

}
