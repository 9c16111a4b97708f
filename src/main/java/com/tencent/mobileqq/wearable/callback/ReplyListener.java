package com.tencent.mobileqq.wearable.callback;

import com.tencent.qqwearservice.protocols.SendMessageProtocol;

/**
 * 回复消息发送结果回调
 * 
 */
public abstract class ReplyListener extends BaseListener {
	/**
	 * 回复消息发送成功.
	 */
	public abstract void onSendSuccess(SendMessageProtocol message);

	/**
	 * 回复消息发送失败.
	 */
	public abstract void onSendFailed(SendMessageProtocol message);

	/** The send's results under the names the message handler's callbacks deliver them by. */
	public void onSuccess(SendMessageProtocol message) {
		onSendSuccess(message);
	}

	public void onFailure(SendMessageProtocol message) {
		onSendFailed(message);
	}

	/** The names that some observers give the two results; an observer hands its result on to them. */
	public void onSendRequestSuccessful(SendMessageProtocol message) {
	}

	public void onSendRequestFailed(SendMessageProtocol message) {
	}
}
