/*
 * Observer callback that FriendPushListener builds for pushes other than account and avatar
 * changes. It casts the protocol to PushMessage and calls onPushMessage on each MediaListener in
 * profileQueue.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.MediaListener;
import com.tencent.qqwearservice.protocols.Protocol;
import com.tencent.qqwearservice.protocols.PushMessage;

class PushMessageCallback implements ObserverCallback {
	final FriendPushListener listener;
	private final Protocol message;

	PushMessageCallback(FriendPushListener listener, Protocol message) {
		this.listener = listener;
		this.message = message;
	}

	public void deliver(MediaListener mediaListener) {
		// A protocol that is not a PushMessage throws ClassCastException here, once for each
		// observer.
		mediaListener.onPushMessage((PushMessage)this.message);
	}

	@Override
	public void onNotify(Object observer) {
		this.deliver((MediaListener)observer);
	}
}
