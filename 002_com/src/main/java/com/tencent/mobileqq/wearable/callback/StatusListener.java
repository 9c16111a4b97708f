package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.GetEmotionResponse;

/**
 * Same shape as MessageListener: one onReceive hook taking a GetEmotionResponse.
 */
public abstract class StatusListener extends BaseListener{
	public abstract void onReceive(GetEmotionResponse item);

	/** The name that the image loaders' listeners give the hook; onReceive hands on to it there. */
	public void onGetEmoji(GetEmotionResponse item) {
	}
}
