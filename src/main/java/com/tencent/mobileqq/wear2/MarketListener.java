/*
 * Turns each transport event for recent-list requests into one callback on MarketClient.queue.
 * Errors become MarketTimeoutCallback, received data becomes MarketResultCallback, and success
 * becomes MarketFailedCallback, which calls onComplete.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.qqwearservice.sender.ErrorType;
import com.tencent.qqwearservice.sender.RequestListener;
import com.tencent.qqwearservice.protocols.GetRecentListResponse;
import com.tencent.qqwearservice.protocols.Protocol;

class MarketListener implements RequestListener {
	final MarketClient client;

	MarketListener(MarketClient client) {
		this.client = client;
	}

	@Override
	public boolean isRequestValid(Protocol protocol) {
		return true;
	}

	@Override
	public void onError(Protocol protocol, ErrorType errorType, String errorMsg) {
		this.client.queue.notifyObservers(new MarketTimeoutCallback(this));
	}

	@Override
	public void onReceive(Protocol protocol) {
		// Every received protocol is cast to GetRecentListResponse.
		this.client.queue.notifyObservers(new MarketResultCallback(this, (GetRecentListResponse)protocol));
	}

	@Override
	public void onSuccess(Protocol protocol) {
		this.client.queue.notifyObservers(new MarketFailedCallback(this));
	}
}
