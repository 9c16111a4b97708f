/*
 * Forwards each message to the weakly held callback's message handler, returning early and
 * dropping the message when the reference, the callback or its handler is null.
 */
package com.tencent.mobileqq.util;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class HandlerFactory$WorkerHandler extends Handler {
    WeakReference callbackRef;

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        if ((this.callbackRef == null) || (this.callbackRef.get() == null)) {
            return;
        }
        if (((HandlerFactory$HandlerCallback)this.callbackRef.get()).getMessageHandler() == null) {
            return;
        }
        ((HandlerFactory$HandlerCallback)this.callbackRef.get()).getMessageHandler().handleMessage(msg);
    }
}
