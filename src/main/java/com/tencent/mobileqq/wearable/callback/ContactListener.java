package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.GetRecentEmoResponse;

/**
 * Declares start, receive and finish hooks for delivering GetRecentEmoResponse items.
 */
public abstract class ContactListener extends BaseListener {
	public abstract void onStart();

	public abstract void onReceive(GetRecentEmoResponse item);

	public abstract void onFinish();

	/** The request went out (the handler's success): told as onStart. */
	public void onComplete() {
		onStart();
	}

	public void onRecentEmoReceived(GetRecentEmoResponse item) {
		onReceive(item);
	}

	/** The request failed: told as onFinish. */
	public void onFailure() {
		onFinish();
	}

	/** The names the emoticon manager's listener gives the three hooks; its onStart, onReceive and onFinish hand on to them. */
	public void onRecentEmoRequestSuccessful() {
	}

	public void onRecentEmoDataChanged(GetRecentEmoResponse item) {
	}

	public void onRecentEmoRequestFailed() {
	}
}
