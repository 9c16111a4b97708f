package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.PushMessage;

/**
 * Single hook that receives a PushMessage, with no start or finish bracketing.
 */
public abstract class MediaListener extends BaseListener {
	public abstract void onReceive(PushMessage resp);

	/** A push as the friend client tells it. */
	public void onPushMessage(PushMessage resp) {
		onReceive(resp);
	}

	/** The name the notification listener gives the hook; its onReceive hands on to it. */
	public void onPush(PushMessage resp) {
	}
}
