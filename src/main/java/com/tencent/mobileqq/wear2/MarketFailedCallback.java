/*
 * Observer callback that MarketListener sends when a recent-list request succeeds. It calls
 * onComplete on each SessionListener and, unlike the result and timeout callbacks, leaves the
 * timestamp unchanged.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.SessionListener;

class MarketFailedCallback implements ObserverCallback {
	final MarketListener listener;

	MarketFailedCallback(MarketListener listener) {
		this.listener = listener;
	}

	public void onMarketFailed(SessionListener sessionListener) {
		sessionListener.onComplete();
	}

	@Override
	public void onNotify(Object observer) {
		this.onMarketFailed((SessionListener)observer);
	}
}
