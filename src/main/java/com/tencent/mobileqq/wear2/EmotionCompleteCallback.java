/*
 * Observer callback that EmotionListener sends to emotionObservers when a request succeeds. It
 * calls onComplete on each ContactListener.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.ContactListener;

class EmotionCompleteCallback implements ObserverCallback {
	final EmotionListener listener;

	EmotionCompleteCallback(EmotionListener listener) {
		this.listener = listener;
	}

	public void onComplete(ContactListener contactListener) {
		contactListener.onComplete();
	}

	@Override
	public void onNotify(Object observer) {
		// Observers must be ContactListener, or the cast throws.
		this.onComplete((ContactListener)observer);
	}
}
