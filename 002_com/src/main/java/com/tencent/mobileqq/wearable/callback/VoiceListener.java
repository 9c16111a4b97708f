package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.OpenOnPhoneResponse;

/**
 * Declares start, receive and finish hooks for OpenOnPhoneResponse results.
 */
public abstract class VoiceListener extends BaseListener {
	public abstract void onStart();

	public abstract void onReceive(OpenOnPhoneResponse resp);

	public abstract void onFinish();

}
