package com.tencent.mobileqq.util;

import android.os.Handler;

/** What a handler of HandlerFactory hands its messages to. */
public interface HandlerFactory$HandlerCallback {
    Handler.Callback getCallback();

    /** The callback that handles the messages, as the factory's handlers ask for it. */
    default Handler.Callback getMessageHandler() {
        return getCallback();
    }
}
