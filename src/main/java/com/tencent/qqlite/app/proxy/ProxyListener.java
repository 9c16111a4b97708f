package com.tencent.qqlite.app.proxy;

/** Told by the message handler's stores about what they wrote; the handler holds one. */
public interface ProxyListener {
}
