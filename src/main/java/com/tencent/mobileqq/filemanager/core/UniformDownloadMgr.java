package com.tencent.mobileqq.filemanager.core;

/** The one manager of the file downloads that start outside a chat; released when the main screen closes for good. */
public class UniformDownloadMgr {
	private static UniformDownloadMgr instance;

	public static synchronized UniformDownloadMgr getInstance() {
		if (instance == null) {
			instance = new UniformDownloadMgr();
		}
		return instance;
	}

	public void release() {
		synchronized (UniformDownloadMgr.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}
}
