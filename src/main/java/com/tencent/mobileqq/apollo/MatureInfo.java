package com.tencent.mobileqq.apollo;

/** A user of the rank list: whether the capsule is mature and the asking account drew from it already (opened; ApolloHandler, notifyUI type 2). */
public class MatureInfo {
	public String uin;
	public boolean mature, opened;
}
