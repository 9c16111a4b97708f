/*
 * Observer callback that EmotionListener sends to facadeObservers for "get_market_result" replies.
 * It hands the GetEmotionResponse to each MessageListener through onMarketResult.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.MessageListener;
import com.tencent.qqwearservice.protocols.GetEmotionResponse;

class MarketItemCallback implements ObserverCallback {
	final EmotionListener listener;
	private final GetEmotionResponse result;

	MarketItemCallback(EmotionListener listener, GetEmotionResponse result) {
		this.listener = listener;
		this.result = result;
	}

	public void deliver(MessageListener messageListener) {
		messageListener.onMarketResult(this.result);
	}

	@Override
	public void onNotify(Object observer) {
		// Observers must be MessageListener, or the cast throws.
		this.deliver((MessageListener)observer);
	}
}
