/*
 * Records a transfer's start and end times.
 */
package com.tencent.qqlite.transfile;

public class BuddyTransfileProcessor$TranInfo {

	public long startTime;
	public long endTime;
}
