/*
 * Observer callback that carries an emoji reply from EmotionListener and hands it to each notified
 * StatusListener through onEmotionResult.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.StatusListener;
import com.tencent.qqwearservice.protocols.GetEmotionResponse;

class EmojiResultCallback implements ObserverCallback {
	final EmotionListener listener;
	private final GetEmotionResponse result;

	EmojiResultCallback(EmotionListener listener, GetEmotionResponse result) {
		this.listener = listener;
		this.result = result;
	}

	public void deliver(StatusListener statusListener) {
		statusListener.onEmotionResult(this.result);
	}

	@Override
	public void onNotify(Object observer) {
		// If a registered observer is not a StatusListener, this cast throws ClassCastException.
		this.deliver((StatusListener)observer);
	}
}
