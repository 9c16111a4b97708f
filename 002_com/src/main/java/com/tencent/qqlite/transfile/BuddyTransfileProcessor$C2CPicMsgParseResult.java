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
}
