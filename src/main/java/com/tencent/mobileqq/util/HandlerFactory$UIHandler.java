/*
 * Forwards each message, on the main looper, to the message handler of a callback held only
 * weakly, so holding the handler does not keep the callback alive.
 */
package com.tencent.mobileqq.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

class HandlerFactory$UIHandler extends Handler {
    WeakReference callbackRef = null;

    HandlerFactory$UIHandler(HandlerFactory$HandlerCallback handlerCallback) {
        super(Looper.getMainLooper());
        this.callbackRef = new WeakReference(handlerCallback);
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        // A cleared reference or a null message handler drops the message silently.
        if (this.callbackRef != null && this.callbackRef.get() != null && ((HandlerFactory$HandlerCallback) this.callbackRef.get()).getMessageHandler() != null) {
            ((HandlerFactory$HandlerCallback) this.callbackRef.get()).getMessageHandler().handleMessage(message);
        }
    }
}
