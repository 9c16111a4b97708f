package com.tencent.qqlite.emosm;

import java.io.Serializable;

/** The end of a package's download: result 0 when it is ready, else -1. */
public class DataFactory$StartDownloadEmojiRespData implements Serializable {
	public final int result;
	public final String message;

	public DataFactory$StartDownloadEmojiRespData(int result, String message) {
		this.result = result;
		this.message = message;
	}
}
