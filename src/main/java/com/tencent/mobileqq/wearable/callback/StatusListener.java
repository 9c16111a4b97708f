package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.GetEmotionResponse;

/**
 * Same shape as MessageListener: one onReceive hook taking a GetEmotionResponse.
 */
public abstract class StatusListener extends BaseListener{
	public abstract void onReceive(GetEmotionResponse item);

	/** An emotion or emoji result, as the emoticon handler tells it: received like any other. */
	public void onEmotionResult(GetEmotionResponse item) {
		onReceive(item);
	}

	/** The name that the image loaders' listeners give the hook; onReceive hands on to it there. */
	public void onGetEmoji(GetEmotionResponse item) {
	}
}
