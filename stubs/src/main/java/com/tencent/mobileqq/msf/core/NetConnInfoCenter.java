// Stand-in for the connection service's clock: the server's time, as the app's message clock keeps it
// (local time corrected by the offset that the server's pushes set).
package com.tencent.mobileqq.msf.core;

import com.tencent.qqlite.service.message.MessageCache;

public class NetConnInfoCenter {
	/** Now, in server seconds. */
	public static long getServerTime() {
		return MessageCache.getMessageCorrectTime();
	}

	/** Now, in server milliseconds. */
	public static long getServerTimeMillis() {
		return System.currentTimeMillis() + (MessageCache.getMessageCorrectTime() - System.currentTimeMillis() / 1000) * 1000;
	}
}
