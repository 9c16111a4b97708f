package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.GetRecentListResponse;

/**
 * Declares start, receive and finish hooks for delivering GetRecentListResponse items.
 */
public abstract class SessionListener extends BaseListener {
	public abstract void onStart();

	public abstract void onReceive(GetRecentListResponse item);

	public abstract void onFinish();

	/** The request went out (the handler's success): told as onStart. */
	public void onComplete() {
		onStart();
	}

	public void onResult(GetRecentListResponse item) {
		onReceive(item);
	}

	/** The request failed: told as onFinish. */
	public void onFailure() {
		onFinish();
	}

	/** The names the recent list's listener gives two of the hooks; its onReceive and onFinish hand on to them. */
	public void onRecentListDataChanged(GetRecentListResponse item) {
	}

	public void onError() {
	}
}
