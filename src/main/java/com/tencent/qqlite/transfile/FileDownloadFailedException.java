package com.tencent.qqlite.transfile;

/**
 * A picture download failed: errorCode (90xx: the client's codes, else the server's), detailCode
 * the server's detail, whether a retry may help, and whether the failure is to be reported.
 */
public class FileDownloadFailedException extends RuntimeException {
	public final int errorCode;
	public final long detailCode;
	public final boolean retry;
	public final boolean report;

	public FileDownloadFailedException(int errorCode, long detailCode, String message, boolean retry, boolean report) {
		super(message);
		this.errorCode = errorCode;
		this.detailCode = detailCode;
		this.retry = retry;
		this.report = report;
	}

	public FileDownloadFailedException(int errorCode, long detailCode, String message, boolean retry) {
		this(errorCode, detailCode, message, retry, true);
	}

	/** A failure the server told: its message and detail. */
	public FileDownloadFailedException(int errorCode, String errMsg, String errDetail, boolean retry) {
		this(errorCode, 0, errMsg + (errDetail != null ? ": " + errDetail : ""), retry, true);
	}
}
