/*
 * Listener for friend actions and pushes. For "add_friend_action" commands, errors and successes
 * are passed to friendQueue as failure and completion callbacks, and outcomes of other commands
 * are ignored. Incoming pushes are split on sessionId. Account changes update the current host uin
 * and send a broadcast, avatar changes go to the emotion handler, and every other push goes to
 * profileQueue.
 */
package com.tencent.mobileqq.wear2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.tencent.qqwearservice.sender.ErrorType;
import com.tencent.qqwearservice.sender.RequestListener;
import com.tencent.qqwearservice.protocols.AddFriendActionRequest;
import com.tencent.qqwearservice.protocols.Protocol;
import com.tencent.qqwearservice.protocols.PushMessage;
import com.tencent.qqwearservice.log.LogHelper;

class FriendPushListener implements RequestListener {
	final FriendClient client;

	FriendPushListener(FriendClient client) {
		this.client = client;
	}

	@Override
	public boolean isRequestValid(Protocol protocol) {
		return true;
	}

	@Override
	public void onError(Protocol protocol, ErrorType errorType, String errorMsg) {
		// Only the add-friend command is reported. Errors of any other protocol are dropped.
		if ("add_friend_action".equals(protocol.getCommand())) {
			AddFriendActionRequest request = (AddFriendActionRequest) protocol;
			this.client.friendQueue.notifyObservers(new FriendAddCallback(this, request));
		}

	}

	@Override
	public void onReceive(Protocol protocol) {

		LogHelper.info("spooner", Log.INFO, "=========" + protocol.sessionId + "=========");
		Intent intent = null;
		if (protocol.sessionId.equals("push_account_change")) {
			final PushMessage pushMessage = (PushMessage) protocol;
			// Set before the broadcast, so receivers that read it see the new uin.
			HostInfoManager.currentHostUin = pushMessage.selfUin;
			LogHelper.info("spooner", Log.INFO, "Account changed " + pushMessage.selfUin);
			intent = new Intent();
			// Receivers match on this action string. The intent carries no extras.
			intent.setAction("com.tencent.wear.push.account_change");
			client.getClient().getContext().sendBroadcast(intent);
		} else if (protocol.sessionId.equals("push_avatar_change")) {
			final PushMessage pushMessage = (PushMessage) protocol;
			String uin = pushMessage.selfUin;
			Bitmap headicon = pushMessage.peerBigHead;
			// The push's selfUin and big head bitmap go to the emotion handler as the new avatar.
			client.getClient().getEmotionHandler().setAvatar(uin, headicon);
			LogHelper.info("spooner", Log.INFO, "Avatar changed " + pushMessage.selfUin);
		} else {
			// Any other sessionId is forwarded whole. PushMessageCallback casts it to PushMessage
			// when delivering it.
			client.profileQueue.notifyObservers(new PushMessageCallback(this, protocol));
		}
	}

	@Override
	public void onSuccess(Protocol protocol) {
		if ("add_friend_action".equals(protocol.getCommand())) {
			AddFriendActionRequest addFriendActionRequest = (AddFriendActionRequest) protocol;
			this.client.friendQueue.notifyObservers(new FriendUpdateCallback(this, addFriendActionRequest));
		}

	}
}
