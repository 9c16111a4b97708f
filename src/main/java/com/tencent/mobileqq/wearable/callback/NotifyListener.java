package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.SyncPhoneResultResponse;

/**
 * Declares start, receive and finish hooks for SyncPhoneResultResponse results.
 */
public abstract class NotifyListener extends BaseListener {
	public abstract void onStart();

	public abstract void onReceive(SyncPhoneResultResponse result);

	public abstract void onFinish();

	/** The request went out (the handler's success, which the notifier names onResourceFail): told as onStart. */
	public void onResourceFail() {
		onStart();
	}

	/** Resources from the watch's files or from the phone. */
	public void onResourceReady(SyncPhoneResultResponse result) {
		onReceive(result);
	}

	/** The request failed: told as onFinish. */
	public void onResourceError() {
		onFinish();
	}

	/** The names the emoticon manager's listener gives the three hooks; its onStart, onReceive and onFinish hand on to them. */
	public void onSyncPhoneResRequestSuccessful() {
	}

	public void onSyncPhoneResDataChanged(SyncPhoneResultResponse result) {
	}

	public void onSyncPhoneResRequestFailed() {
	}
}
