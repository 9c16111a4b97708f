package com.tencent.mobileqq.apollo;

import java.util.List;

/** The capsule of a user as ApolloHandler reads it from the server's answer (notifyUI type 1). */
public class CapsuleInfo {
	public String uin;
	public boolean mature, dataEmpty, alreadyStolen;
	public long timeToMature;
	public int gainType, leftGain, stolenGain;
	/** The uins that visited the capsule. */
	public List<Long> visitorUinList;
}
