package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.OpenOnPhoneResponse;

/**
 * Declares start, receive and finish hooks for OpenOnPhoneResponse results.
 */
public abstract class VoiceListener extends BaseListener {
	public abstract void onStart();

	public abstract void onReceive(OpenOnPhoneResponse resp);

	public abstract void onFinish();

	/** The request went out (the handler's success): told as onStart. */
	public void onRelease() {
		onStart();
	}

	public void onResult(OpenOnPhoneResponse resp) {
		onReceive(resp);
	}

	/** The request failed: told as onFinish. */
	public void onRefresh() {
		onFinish();
	}

	/** The names the open-on-phone screen's observer gives the three hooks; its onStart, onReceive and onFinish hand on to them. */
	public void onOpenOnPhoneRequestSuccessful() {
	}

	public void onOpenOnPhoneDataChanged(OpenOnPhoneResponse resp) {
	}

	public void onOpenOnPhoneRequestFailed() {
	}
}
