/*
 * Observer callback that reports one failed SendMessageProtocol request to a ReplyListener;
 * MessageListener builds one for each failed send and hands it to the emoListeners registry.
 */
package com.tencent.mobileqq.wear2;

import com.tencent.mobileqq.wear.ObserverCallback;
import com.tencent.mobileqq.wearable.callback.ReplyListener;
import com.tencent.qqwearservice.protocols.SendMessageProtocol;

class EmoFailureCallback implements ObserverCallback {
    final MessageListener owner;
    private final SendMessageProtocol request;

    EmoFailureCallback(MessageListener owner, SendMessageProtocol request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void onNotify(Object receiver) {
        // Because of this cast, any observer in that registry that is not a ReplyListener throws
        // ClassCastException here.
        deliverFailure((ReplyListener) receiver);
    }

    public void deliverFailure(ReplyListener listener) {
        listener.onFailure(request);
    }
}
