package com.tencent.qqlite.service;

/** Told by the data line's HTTP transfers (HttpUpload, HttpServer) how a session's transfer goes. */
public interface HttpNotify {
	void onHttpProgress(long session, long transferred, long total);

	void onHttpFinish(long session, boolean isSuccess);

	/** The other device asked the local server for the file of the session. */
	void onHttpRequestCome(long session);
}
