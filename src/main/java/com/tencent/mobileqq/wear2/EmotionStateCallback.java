/*
 * Observer callback that carries a recent-emoticon reply from EmotionListener to each
 * ContactListener in emotionObservers through onRecentEmoReceived.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.ContactListener;
import com.tencent.qqwearservice.protocols.GetRecentEmoResponse;

class EmotionStateCallback implements ObserverCallback {
	final EmotionListener listener;
	private final GetRecentEmoResponse state;

	EmotionStateCallback(EmotionListener listener, GetRecentEmoResponse state) {
		this.listener = listener;
		this.state = state;
	}

	public void deliver(ContactListener contactListener) {
		contactListener.onRecentEmoReceived(this.state);
	}

	@Override
	public void onNotify(Object observer) {
		// Observers must be ContactListener, or the cast throws ClassCastException.
		this.deliver((ContactListener)observer);
	}
}
