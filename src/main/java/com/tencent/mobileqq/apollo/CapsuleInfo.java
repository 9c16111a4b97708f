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

	/**
	 * The names the capsule screens read the same values by: whose capsule, whether it is mature, the
	 * seconds left, what it still holds, how much others drew from it, whether the answer was empty,
	 * the faces of its visitors, and whether the asking account drew from it already (hasGained,
	 * opened; state 1). A friend's mature capsule that the account can still draw from shows the tip.
	 */
	public String ownerUin;
	public boolean isMatured, ignored, hasGained, opened, showMatureTip;
	public long leftTime;
	public int gainCount, drawCount, state;
	public List faces;

	/** Sets the screens' names from the answer's. */
	public void joinNames() {
		ownerUin = uin;
		isMatured = mature;
		ignored = dataEmpty;
		hasGained = opened = alreadyStolen;
		state = alreadyStolen ? 1 : 0;
		showMatureTip = mature && !alreadyStolen;
		leftTime = timeToMature;
		gainCount = leftGain;
		drawCount = stolenGain;
		faces = visitorUinList;
	}
}
