package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.PushMessage;

/**
 * Single hook that receives a PushMessage, with no start or finish bracketing.
 */
public abstract class MediaListener extends BaseListener {
	public abstract void onPush(PushMessage resp);
}
