/*
 * Carries a uin, request id, untyped payload, byte offset and uuid bytes.
 */
package com.tencent.qqlite.transfile;

public class BuddyTransfileProcessor$InnerRequest {
	public String uin;
	public long requestId;	
	public Object data;
	
	public long offset;
	public byte[] uuidBytes;
}
