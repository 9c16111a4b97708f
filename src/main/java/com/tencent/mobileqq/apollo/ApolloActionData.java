package com.tencent.mobileqq.apollo;

/**
 * An avatar action of the action list: its id and name, how many avatars it takes (0 the sender's
 * alone, 1 the sender's and a target's), whether it plays a sound, whether its resources still have
 * to come (needDownload) and whether it is marked new (showBadge).
 */
public class ApolloActionData {
	public int actionId;
	public String actionName;
	public int personNum;
	public boolean hasSound;
	public boolean needDownload = true;
	public boolean showBadge;

	public ApolloActionData(int actionId, String actionName, int personNum, boolean hasSound) {
		this.actionId = actionId;
		this.actionName = actionName;
		this.personNum = personNum;
		this.hasSound = hasSound;
	}
}
