package com.tencent.qqlite.transfile;

import com.tencent.qqlite.utils.httputils.HttpMsg;
import com.tencent.qqlite.utils.httputils.IProcessor;

/**
 * The request of a picture download, and what came of it (set by its ImageDownloaderProcesser):
 * success, the server's HTTP code, the failure's code, detail and message.
 */
public class DownloaderHttpMsg extends HttpMsg {
	public volatile boolean success, noCache;
	public long detailCode;
	public String errorMsg;
	public int serverCode;
	/** The threads and the resume mode (1: a broken transfer goes on from its Range) of the download. */
	public int threadNum, resumable;
	private int priority;
	private boolean needNotify;

	public DownloaderHttpMsg(String url, byte[] body, IProcessor processor, boolean flag) {
		super(url, body, processor, flag);
	}

	public void setRequestUrl(String url) {
		setUrl(url);
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public int getPriority() {
		return priority;
	}

	/** Whether the downloader's handler hears the progress. */
	public void setNeedNotify(boolean needNotify) {
		this.needNotify = needNotify;
	}

	public boolean isNeedNotify() {
		return needNotify;
	}
}
