/*
 * Builds OpenOnPhoneRequest requests from a message's uin, nickname, uid, seq and uin type, and
 * sends them through the listener made in the constructor. It also keeps a registry of
 * VoiceListener observers and records the time whenever one is added.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverRegistry;
import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.mobileqq.wearable.callback.VoiceListener;
import com.tencent.qqwearservice.protocols.OpenOnPhoneRequest;
import com.tencent.qqwearservice.sender.DataSender;
import com.tencent.qqwearservice.sender.RequestListener;

public class SyncManager extends BaseManager {
	
	public SyncManager(WearProtocolManager client) {
		super(client);
		// The listener field has no initializer, so field initialization, which runs before the
		// constructor body, does not undo this assignment.
		listener = new SyncListener(this);
	}
	
	ObserverRegistry syncListeners = new ObserverRegistry();
	
	public void addSyncListener(VoiceListener listener) {
		// Stamps lastSyncTime with DataSender.now() before the listener joins the registry.
		updateTimestamp();
		syncListeners.addObserver(listener);
	}
	


	private long lastSyncTime;
	private RequestListener listener;
  

	public void removeSyncListener(VoiceListener listener) {
		syncListeners.removeObserver(listener);
	}
	
	final void updateTimestamp() {
		this.lastSyncTime = DataSender.now();
	}


	
	@Override
	public RequestListener getListener() {
		return listener;
	}
	
	public void requestSync(final String uin, final String nickname, final long msgUid,
                            final long msgSeq, final int uinType) {
		OpenOnPhoneRequest request = new OpenOnPhoneRequest();
		request.msgSeq = msgSeq;
		request.msgUid = msgUid;
		request.nickname = nickname;
		request.uin = uin;
		request.uinType = uinType;
		sendRequest(request);
	}
	
}
