package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.GetEmotionResponse;

/**
 * Receives each GetEmotionResponse through onReceive, with no start or finish hooks.
 */
public abstract class MessageListener extends BaseListener{
	public abstract void onReceive(GetEmotionResponse item);

	/** The name that the image loaders' listeners give the hook; onReceive hands on to it there. */
	public void onGetEmoji(GetEmotionResponse item) {
	}
}
