package com.tencent.qqlite.transfile;

public class BuddyTransfileProcessor$C2CPicMsgParseResult {
	public int resultCode;
	public String errorMsg;

	public long fileSize;
	public String fileKey;
	/**
	 * Starts at -1, not 0, so an unset thumbnail size differs from zero.
	 */
	public int thumbSize = -1;

	public String uuid;
	public String md5;

	public byte[] uuidBytes;
	public byte[] fileKeyBytes;
	public byte[] md5Bytes;

	/** The picture's server path (uuid), its file name, the url of an app share's action, the message content made of it. */
	public String serverPath;
	public String fileName;
	public String actionUrl;
	public String content;
	/** The index of an earlier picture of the message this one repeats, or -1. */
	public int repeatIndex = -1;
}
