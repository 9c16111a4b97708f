package com.tencent.qqlite.filemanager.data;

import java.io.File;

/** A file or folder of the device, shown and picked in the file manager; two infos of one path are equal. */
public class FileInfo {
	private final String path;
	private final String name;
	private final long size;
	private final long date;
	private final boolean directory;

	public FileInfo(String path) {
		File f = new File(path);
		this.path = f.getPath();
		this.name = f.getName();
		this.size = f.length();
		this.date = f.lastModified();
		this.directory = f.isDirectory();
	}

	public long getSize() {
		return size;
	}

	public String getFilePath() {
		return path;
	}

	public String getName() {
		return name;
	}

	public long getDate() {
		return date;
	}

	public boolean isDirectory() {
		return directory;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof FileInfo && path.equals(((FileInfo) o).path);
	}

	@Override
	public int hashCode() {
		return path.hashCode();
	}
}
