/*
 * Observer callback that carries one recent-list page. For each SessionListener, it first
 * refreshes MarketClient's timestamp and then calls onResult.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.SessionListener;
import com.tencent.qqwearservice.protocols.GetRecentListResponse;

class MarketResultCallback implements ObserverCallback {
	final MarketListener listener;
	private final GetRecentListResponse result;

	MarketResultCallback(MarketListener listener, GetRecentListResponse result) {
		this.listener = listener;
		this.result = result;
	}

	public void onMarketResult(SessionListener sessionListener) {
		// Runs once per observer, so with several listeners the timestamp is refreshed several
		// times and ends at the last delivery.
		this.listener.client.updateTimestamp();
		sessionListener.onResult(this.result);
	}

	@Override
	public void onNotify(Object observer) {
		this.onMarketResult((SessionListener)observer);
	}
}
