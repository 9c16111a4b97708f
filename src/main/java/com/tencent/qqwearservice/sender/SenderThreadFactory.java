/*
 * Creates each sender pool thread with the fixed name RequestHandleThread, so both workers share
 * one name.
 */
package com.tencent.qqwearservice.sender;

import java.util.concurrent.ThreadFactory;

class SenderThreadFactory implements ThreadFactory {
    final DataSender sender;

    SenderThreadFactory(DataSender s) {
        sender = s;
    }

    @Override
    public Thread newThread(Runnable task) {
        return new Thread(task, "RequestHandleThread");
    }
}
