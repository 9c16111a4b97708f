/*
 * Routes MessageManager's replies into its two observer registries. Message-list replies go to
 * messageListeners, and the outcome of each SendMessageProtocol request goes to emoListeners as a
 * success or failure callback.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.GetMessageFacadeResponse;
import com.tencent.qqwearservice.protocols.Protocol;
import com.tencent.qqwearservice.protocols.SendMessageProtocol;
import com.tencent.qqwearservice.sender.ErrorType;
import com.tencent.qqwearservice.sender.RequestListener;

class MessageListener implements RequestListener {
	
	final MessageManager manager;

	MessageListener(MessageManager messageListener) {
		this.manager = messageListener;
	}

	@Override
	public boolean isRequestValid(Protocol request) {
		return true;
	}

	@Override
	public void onReceive(Protocol response) {
		LogHelper.info("spooner", 4, "MessageManager onDataChange cmd = "+ response.sessionId);
		// Replies with any other sessionId are only logged.
		if ("get_message_facade_result".equals(response.sessionId)) {
			final GetMessageFacadeResponse msgResponse = (GetMessageFacadeResponse) response;

			manager.messageListeners.notifyObservers(new MessageListCallback(this, msgResponse));
		}
	}

	@Override
	public void onError(Protocol request, ErrorType errorType, String msg) {
		LogHelper.info("spooner", 4, "MessageManager onRequestFailed");
		// Failures of other request types, such as a message-list fetch, notify no one.
		if (request instanceof SendMessageProtocol) {
			final SendMessageProtocol req = (SendMessageProtocol) request;
			manager.emoListeners.notifyObservers(new EmoFailureCallback(this, req));
		}
	}

	@Override
	public void onSuccess(Protocol request) {
		LogHelper.info("spooner", 4, "MessageManager onRequestSuccessful");
		// Messages from requestSendMessage and emoticons from requestSendEmo2 are both
		// SendMessageProtocol requests, so both reach emoListeners here.
		if (request instanceof SendMessageProtocol) {
			final SendMessageProtocol req = (SendMessageProtocol) request;
			manager.emoListeners.notifyObservers(new EmoSuccessCallback(this, req));
		}
	}

}
