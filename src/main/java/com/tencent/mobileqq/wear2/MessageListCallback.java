/*
 * Observer callback that delivers one message-list reply to a ListListener; MessageListener builds
 * one for each get_message_facade_result reply and hands it to the messageListeners registry.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.ListListener;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.GetMessageFacadeResponse;

class MessageListCallback implements ObserverCallback {
    final MessageListener owner;
    private final GetMessageFacadeResponse response;

    MessageListCallback(MessageListener owner, GetMessageFacadeResponse response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void onNotify(Object receiver) {
        deliverMessageList((ListListener) receiver);
    }

    public void deliverMessageList(ListListener listener) {
        LogHelper.info("spooner", 4, "MessageManager onDataChange onGetMessageListResponse");
        // Passes the reply's resultCode and msgList unchanged; the cast in onNotify requires every
        // observer in messageListeners to be a ListListener.
        listener.onMessageList(response.resultCode, response.msgList);
    }
}
