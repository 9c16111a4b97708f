package com.tencent.qqlite.transfile;

import android.content.Context;

import com.tencent.qqlite.utils.NetworkUtil;

/** Whether, and after how long, a failed picture or voice transfer is tried again, by the network. */
public class RichMediaStrategy {
	/** The tries a transfer gets, the time they may take, and the pause between two. */
	public static class NetPolicy {
		public final int maxTries;
		public final long maxTimeMs, sleepMs;

		NetPolicy(int maxTries, long maxTimeMs, long sleepMs) {
			this.maxTries = maxTries;
			this.maxTimeMs = maxTimeMs;
			this.sleepMs = sleepMs;
		}
	}

	public static NetPolicy getPolicy(Context context) {
		return NetworkUtil.isWifiConnected(context) ? new NetPolicy(5, 120000, 1000) : new NetPolicy(3, 60000, 3000);
	}

	/**
	 * Whether try number tryCount, which failed after elapsedMs, is followed by another; a transfer
	 * that has progress gets twice the time. Across several server addresses (manyAddresses) the
	 * next try goes at once, else after the policy's pause.
	 */
	public static boolean testRetryAndDoSleep(NetPolicy policy, int errorCode, int tryCount, long elapsedMs, boolean manyAddresses, int progress) {
		if (tryCount >= policy.maxTries || elapsedMs >= (progress > 0 ? 2 : 1) * policy.maxTimeMs) {
			return false;
		}
		if (!manyAddresses) {
			try {
				Thread.sleep(policy.sleepMs);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}
}
