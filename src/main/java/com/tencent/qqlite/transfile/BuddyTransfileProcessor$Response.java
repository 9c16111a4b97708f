package com.tencent.qqlite.transfile;

/**
 * Plain holder for the ukey, size and timestamp of a transfer.
 */
public class BuddyTransfileProcessor$Response {
	public String ukey;
	public long fileSize;
	public long timestamp;
}
