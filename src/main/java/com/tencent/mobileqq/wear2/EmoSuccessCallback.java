/*
 * Observer callback that tells a ReplyListener one SendMessageProtocol request succeeded;
 * MessageListener builds one for each successful send and hands it to the emoListeners registry.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.ReplyListener;
import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.SendMessageProtocol;

class EmoSuccessCallback implements ObserverCallback {
    final MessageListener owner;
    private final SendMessageProtocol request;

    EmoSuccessCallback(MessageListener owner, SendMessageProtocol request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onNotify(Object receiver) {
        deliverSuccess((ReplyListener) receiver);
    }

    public void deliverSuccess(ReplyListener listener) {
        // extraInfo holds the emoticon name only when requestSendEmo2 built the request;
        // requestSendMessage does not set it.
        LogHelper.info(MessageManager.logTag, 4, "MessageManager onRequestSuccessful emoResName:" + request.extraInfo);
        listener.onSuccess(request);
    }
}
