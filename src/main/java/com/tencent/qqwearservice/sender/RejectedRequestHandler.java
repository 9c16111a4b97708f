/*
 * Handles tasks that SenderExecutor refuses once both threads are busy and 15 tasks are queued. It
 * only logs the command, so the request's listener is never called.
 */
package com.tencent.qqwearservice.sender;

import com.tencent.qqwearservice.log.LogHelper;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

class RejectedRequestHandler implements RejectedExecutionHandler {

    final DataSender sender;

    RejectedRequestHandler(DataSender s) {
        sender = s;
    }

    @Override
    public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        PutDataTask task = (PutDataTask) r;
        LogHelper.debug(DataSender.TAG, android.util.Log.VERBOSE, "Requset rejected. CMD: " + task.request.getCommand());
    }
}
