package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.GetEmotionResponse;

/**
 * Receives each GetEmotionResponse through onReceive, with no start or finish hooks.
 */
public abstract class MessageListener extends BaseListener{
	public abstract void onReceive(GetEmotionResponse item);

	/** A market face result, as the emoticon handler tells it: received like any other. */
	public void onMarketResult(GetEmotionResponse item) {
		onReceive(item);
	}

	/** The name that the image loaders' listeners give the hook; onReceive hands on to it there. */
	public void onGetEmoji(GetEmotionResponse item) {
	}
}
