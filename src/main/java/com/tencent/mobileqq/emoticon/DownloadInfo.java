package com.tencent.mobileqq.emoticon;

import java.io.File;

/** A download: the address, the file it goes to, and its kind. */
public class DownloadInfo {
	public final String url;
	public final File file;
	public final int type;

	public DownloadInfo(String url, File file, int type) {
		this.url = url;
		this.file = file;
		this.type = type;
	}
}
