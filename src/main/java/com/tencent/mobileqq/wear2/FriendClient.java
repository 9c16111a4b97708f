/*
 * Sends add-friend actions and holds two observer registries. friendQueue holds PacketListeners
 * that hear how friend actions end, and profileQueue holds MediaListeners that receive push
 * messages. FriendPushListener, returned by getListener, notifies both registries.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverRegistry;
import com.tencent.mobileqq.wear.WearProtocolManager;
import com.tencent.mobileqq.wearable.callback.MediaListener;
import com.tencent.mobileqq.wearable.callback.PacketListener;
import com.tencent.qqwearservice.sender.RequestListener;
import com.tencent.qqwearservice.protocols.AddFriendActionRequest;

public class FriendClient extends BaseManager {

	private RequestListener listener;
	/**
	 * Receives PushMessageCallback for pushes that FriendPushListener does not handle itself.
	 */
	ObserverRegistry profileQueue;
	/**
	 * Receives the success and failure callbacks of "add_friend_action" commands.
	 */
	ObserverRegistry friendQueue;

	public FriendClient(WearProtocolManager mgr) {
		super(mgr);
		this.profileQueue = new ObserverRegistry();
		this.friendQueue = new ObserverRegistry();
		this.listener = new FriendPushListener(this);
	}

	@Override
	public RequestListener getListener() {
		return this.listener;
	}

	public void registerFriendCallback(PacketListener listener) {
		this.friendQueue.addObserver(listener);
	}

	public void registerPushCallback(MediaListener callback) {
		this.profileQueue.addObserver(callback);
	}

	public void sendFriendAction(String selfUin, String peerUin, String remark, long uniseq,
			byte action) {
		// All five arguments go into one request. FriendPushListener reports the outcome of the
		// "add_friend_action" command to friendQueue.
		AddFriendActionRequest request = new AddFriendActionRequest();
		request.selfUin = selfUin;
		request.peerUin = peerUin;
		request.remark = remark;
		request.uniseq = uniseq;
		request.action = action;
		this.sendRequest(request);
	}

	public void unregister(MediaListener callback) {
		this.profileQueue.removeObserver(callback);
	}

	public void unregisterFriendCallback(PacketListener listener) {
		this.friendQueue.removeObserver(listener);
	}
}
