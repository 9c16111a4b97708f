package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.AddFriendActionRequest;

/**
 * Callback pair for add-friend actions, one hook for the request and one for the response.
 */
public abstract class PacketListener extends BaseListener{
	public abstract void onSendFailed(AddFriendActionRequest item);

	public abstract void onSendSucceeded(AddFriendActionRequest item);
}
