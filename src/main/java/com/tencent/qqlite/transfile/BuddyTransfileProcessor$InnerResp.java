/*
 * Pairs a received service message with its raw response bytes.
 */
package com.tencent.qqlite.transfile;

import com.tencent.qphone.base.remote.FromServiceMsg;

public class BuddyTransfileProcessor$InnerResp {

	public FromServiceMsg serviceMsg;
	public byte[] responseData;
}
