/*
 * Observer callback built when an add-friend action request fails. For each PacketListener in
 * friendQueue, it calls onFailure with the original request, so the listener can tell which action
 * failed.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.PacketListener;
import com.tencent.qqwearservice.protocols.AddFriendActionRequest;

class FriendAddCallback implements ObserverCallback {
	final FriendPushListener listener;
	private final AddFriendActionRequest request;

	FriendAddCallback(FriendPushListener listener, AddFriendActionRequest request) {
		this.listener = listener;
		this.request = request;
	}

	public void notifyFriendAdded(PacketListener packetListener) {
		// Reports the failure and passes the request back.
		packetListener.onFailure(this.request);
	}

	@Override
	public void onNotify(Object observer) {
		// Observers must be PacketListener, or the cast throws.
		this.notifyFriendAdded((PacketListener) observer);
	}
}
