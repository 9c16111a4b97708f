package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.GetRecentEmoResponse;

/**
 * Declares start, receive and finish hooks for delivering GetRecentEmoResponse items.
 */
public abstract class ContactListener extends BaseListener {
	public abstract void onRecentEmoRequestSuccessful();

	public abstract void onRecentEmoDataChanged(GetRecentEmoResponse item);

	public abstract void onRecentEmoRequestFailed();
}
