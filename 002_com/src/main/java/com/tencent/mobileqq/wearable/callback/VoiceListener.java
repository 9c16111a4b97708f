package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.OpenOnPhoneResponse;

/**
 * Declares start, receive and finish hooks for OpenOnPhoneResponse results.
 */
public abstract class VoiceListener extends BaseListener {
	public abstract void onOpenOnPhoneRequestSuccessful();

	public abstract void onOpenOnPhoneDataChanged(OpenOnPhoneResponse resp);

	public abstract void onOpenOnPhoneRequestFailed();

}
