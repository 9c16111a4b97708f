package com.tencent.mobileqq.wear.manager;

import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.mobileqq.wear2.MarketClient;

/**
 * The recent-list handler of WearProtocolManager: MarketClient's recent-list requests and listeners.
 */
public class RecentListManager extends MarketClient {
	public RecentListManager(WearProtocolManager client) {
		super(client);
	}
}
