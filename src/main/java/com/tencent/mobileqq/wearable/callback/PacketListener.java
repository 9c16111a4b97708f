package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.AddFriendActionRequest;

/**
 * Callback pair for add-friend actions, one hook for the request and one for the response.
 */
public abstract class PacketListener extends BaseListener{
	public abstract void onRequest(AddFriendActionRequest item);

	public abstract void onResponse(AddFriendActionRequest item);

	/** The add-friend action failed: told as onRequest. */
	public void onFailure(AddFriendActionRequest item) {
		onRequest(item);
	}

	/** The add-friend action went through: told as onResponse. */
	public void onComplete(AddFriendActionRequest item) {
		onResponse(item);
	}

	/** The names the notification's send listener gives the two hooks; its onRequest and onResponse hand on to them. */
	public void onSendFailed(AddFriendActionRequest item) {
	}

	public void onSendSucceeded(AddFriendActionRequest item) {
	}
}
