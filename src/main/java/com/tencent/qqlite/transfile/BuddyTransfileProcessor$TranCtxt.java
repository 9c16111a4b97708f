/*
 * Bundles one transfer's request and retry count with its inner request and responses; all but
 * request start as fresh objects.
 */
package com.tencent.qqlite.transfile;

public class BuddyTransfileProcessor$TranCtxt {
	public BuddyTransfileProcessor$InnerRequest innerRequest = new BuddyTransfileProcessor$InnerRequest();
	public BuddyTransfileProcessor$Request request;

	public int retryCount = 0;
	public BuddyTransfileProcessor$Response response = new BuddyTransfileProcessor$Response();
	public BuddyTransfileProcessor$InnerResp innerResp = new BuddyTransfileProcessor$InnerResp();
}
