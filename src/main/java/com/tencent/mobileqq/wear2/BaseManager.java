/*
 * Base for managers that send requests through a WearProtocolManager's sender, so that every reply
 * goes to the RequestListener the subclass supplies.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.qqwearservice.protocols.Request;
import com.tencent.qqwearservice.sender.RequestListener;

public abstract class BaseManager {
	protected String simpleName;
	
	public BaseManager(WearProtocolManager client) {
		super();
		simpleName = this.getClass().getSimpleName();
		this.client = client;
	}

	private WearProtocolManager client;
	public abstract RequestListener getListener();
	/**
	 * getListener is called on each send, so a subclass must set its listener in its constructor
	 * before any request goes out.
	 */
	protected void sendRequest(Request request) {
		client.getSender().send(request, this.getListener());
	}
	
	public WearProtocolManager getClient(){
		return client;
	}
	

}
