package com.tencent.mobileqq.util;

import android.os.Handler;

/**
 * What a handler of HandlerFactory hands its messages to. Implementers give the callback as
 * getCallback or getHandlerCallback; one that gives none has its messages dropped.
 */
public interface HandlerFactory$HandlerCallback {
    default Handler.Callback getCallback() {
        return null;
    }

    default Handler.Callback getHandlerCallback() {
        return getCallback();
    }

    /** The callback that handles the messages, as the factory's handlers ask for it. */
    default Handler.Callback getMessageHandler() {
        return getHandlerCallback();
    }
}
