/*
 * Requests pages of the recent list and tells registered SessionListeners the outcome through
 * queue, which MarketListener notifies. A timestamp kept here is sent with every query. It is
 * refreshed on registration and each time a result or timeout callback is delivered, so each query
 * carries the time of the last such event.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverRegistry;
import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.mobileqq.wearable.callback.SessionListener;
import com.tencent.qqwearservice.sender.DataSender;
import com.tencent.qqwearservice.sender.RequestListener;
import com.tencent.qqwearservice.protocols.GetRecentListRequest;

public class MarketClient extends BaseManager {
	ObserverRegistry queue;
	/**
	 * Zero until the first registration or callback, so a query sent before either carries 0.
	 */
	private long timestamp;

	private RequestListener listener;

	public MarketClient(WearProtocolManager mgr) {
		super(mgr);
		this.queue = new ObserverRegistry();
		this.listener = new MarketListener(this);
	}

	/**
	 * Package-visible so the result and timeout callbacks can refresh it.
	 */
	final void updateTimestamp() {
		this.timestamp = DataSender.now();
	}

	@Override
	public RequestListener getListener() {
		return this.listener;
	}

	public void registerMarketCallback(SessionListener listener) {
		// Stamps the time first, so the first query after registration carries the registration
		// time.
		this.updateTimestamp();
		this.queue.addObserver(listener);
	}

	public void sendMarketQuery(String token, int pageNo, int pageSize) {
		GetRecentListRequest request = new GetRecentListRequest();
		request.timestamp = this.timestamp;
		request.pageNo = pageNo;
		request.pageSize = pageSize;
		request.uin = token;
		this.sendRequest(request);
	}

	public void unregisterMarketCallback(SessionListener listener) {
		this.queue.removeObserver(listener);
	}

	// The recent list page names the three so.
	public void registerListener(SessionListener listener) {
		registerMarketCallback(listener);
	}

	public void requestRecentList(String token, int pageNo, int pageSize) {
		sendMarketQuery(token, pageNo, pageSize);
	}

	public void unregisterListener(SessionListener listener) {
		unregisterMarketCallback(listener);
	}
}
