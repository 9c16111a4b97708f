/*
 * Observer callback for a failed recent-list request. For each SessionListener, it refreshes
 * MarketClient's timestamp and then calls onFailure.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.SessionListener;

class MarketTimeoutCallback implements ObserverCallback {
	final MarketListener listener;

	MarketTimeoutCallback(MarketListener listener) {
		this.listener = listener;
	}

	public void onMarketTimeout(SessionListener sessionListener) {
		this.listener.client.updateTimestamp();
		sessionListener.onFailure();
	}

	@Override
	public void onNotify(Object observer) {
		this.onMarketTimeout((SessionListener)observer);
	}
}
