package com.tencent.mobileqq.shortvideo;

/** The chat a short video goes to (uin, uinType) and its file (path, size in bytes). */
public class ShortVideoUploadInfo {
	public String uin;
	public int uinType;
	public String localPath;
	public long fileSize;
}
