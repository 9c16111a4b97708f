package com.tencent.qqlite.filemanager.data;

import java.io.File;

/** A file of the device picked in the file manager. */
public class FileInfo {
	private final long size;

	public FileInfo(String path) {
		this.size = new File(path).length();
	}

	public long getSize() {
		return size;
	}
}
