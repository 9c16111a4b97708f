package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.GetRecentListResponse;

/**
 * Declares start, receive and finish hooks for delivering GetRecentListResponse items.
 */
public abstract class SessionListener extends BaseListener {
	public abstract void onStart();

	public abstract void onRecentListDataChanged(GetRecentListResponse item);

	public abstract void onError();

}
