package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.GetEmotionResponse;

/**
 * Same shape as MessageListener: one onReceive hook taking a GetEmotionResponse.
 */
public abstract class StatusListener extends BaseListener{
	public abstract void onReceive(GetEmotionResponse item);
}
