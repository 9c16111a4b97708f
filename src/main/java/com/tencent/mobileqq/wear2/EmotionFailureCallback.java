/*
 * Observer callback that EmotionListener sends to emotionObservers when a request errors. It calls
 * onFailure on each ContactListener.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.ContactListener;

class EmotionFailureCallback implements ObserverCallback {
	final EmotionListener listener;

	EmotionFailureCallback(EmotionListener listener) {
		this.listener = listener;
	}

	public void onFailure(ContactListener contactListener) {
		contactListener.onFailure();
	}

	@Override
	public void onNotify(Object observer) {
		// Observers must be ContactListener, or the cast throws.
		this.onFailure((ContactListener)observer);
	}
}
