package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.GetEmotionResponse;

/**
 * Receives each GetEmotionResponse through onReceive, with no start or finish hooks.
 */
public abstract class MessageListener extends BaseListener{
	public abstract void onReceive(GetEmotionResponse item);
}
