/*
 * Runs UI tasks on one static UiAsyncThreadPool, built with (3, 10L) on the first non-null task;
 * removeTask does nothing for a null task or before the pool exists.
 */
package com.tencent.qqlite.utils;

import unnamed.UiAsyncThreadPool;

public class UIThreadPool
{
	private static UiAsyncThreadPool mUiAsynchOperateThreadPool;

	public static void excuteTask(Runnable task) {
		if (task != null) {
			if(mUiAsynchOperateThreadPool == null) {
				mUiAsynchOperateThreadPool = new UiAsyncThreadPool(3, 10L);
			}

			mUiAsynchOperateThreadPool.execute(task);
		}
	}

	public static void removeTask(Runnable task) {
		if (task != null && mUiAsynchOperateThreadPool != null) {
			mUiAsynchOperateThreadPool.remove(task);
		}
	}
}
