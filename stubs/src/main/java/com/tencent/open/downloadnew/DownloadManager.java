// Stand-in for the open platform's app download manager: the downloads it holds, dropped on release.
package com.tencent.open.downloadnew;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadManager {
	private static DownloadManager instance;
	private final Map<String, String> tasks = new ConcurrentHashMap<>();

	public static synchronized DownloadManager getInstance() {
		if (instance == null) instance = new DownloadManager();
		return instance;
	}

	public static synchronized boolean hasInited() {
		return instance != null;
	}

	public void release() {
		tasks.clear();
		synchronized (DownloadManager.class) {
			instance = null;
		}
	}
}
