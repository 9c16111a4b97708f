/*
 * Observer callback built when an add-friend action request succeeds. It calls onComplete with the
 * request on each PacketListener in friendQueue.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.PacketListener;
import com.tencent.qqwearservice.protocols.AddFriendActionRequest;

class FriendUpdateCallback implements ObserverCallback {
	final FriendPushListener listener;
	private final AddFriendActionRequest request;

	FriendUpdateCallback(FriendPushListener listener, AddFriendActionRequest request) {
		this.listener = listener;
		this.request = request;
	}

	public void notifyFriendUpdated(PacketListener packetListener) {
		packetListener.onComplete(this.request);
	}

	@Override
	public void onNotify(Object observer) {
		// Observers must be PacketListener, or the cast throws ClassCastException.
		this.notifyFriendUpdated((PacketListener) observer);
	}
}
