/*
 * Holds a file key and name, tied to the BuddyTransfileProcessor given at construction.
 */
package com.tencent.qqlite.transfile;

public class BuddyTransfileProcessor$OffLineFileStruct {
	String fileKey;
	String fileName;
	final BuddyTransfileProcessor processor;

	public BuddyTransfileProcessor$OffLineFileStruct(BuddyTransfileProcessor buddytransfileprocessor) {
		processor = buddytransfileprocessor;		
	}
}
