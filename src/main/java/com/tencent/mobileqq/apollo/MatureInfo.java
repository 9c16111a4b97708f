package com.tencent.mobileqq.apollo;

/** A user of the rank list: whether the capsule is mature and already stolen from (ApolloHandler, notifyUI type 2). */
public class MatureInfo {
	public String uin;
	public boolean mature, alreadyStolen;
	/** The screens' name of alreadyStolen: the asking account drew from this capsule already. */
	public boolean opened;
}
