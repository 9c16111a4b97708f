package com.tencent.mobileqq.app.message;

/** The message types that count as the history of a chat. */
public class MsgProxyUtils {
	/**
	 * The condition on msgtype (to follow "where msgtype ") that keeps the messages people sent:
	 * not the system notices (-1002 to -1099: friend requests, strangers' greetings) nor the
	 * local tips (-10000 and below).
	 */
	public static String getMsgTypeFilter() {
		return "not between -1099 and -1002 and msgtype > -10000";
	}
}
