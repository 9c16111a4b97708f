/*
 * Holds a one-byte type code together with a uin string.
 */
package com.tencent.qqlite.transfile;

public class BuddyTransfileProcessor$A9Message {
	public byte type;
	public String uin;
 }
