/*
 * Thread pool for PutDataTask that tracks each running task in the owning DataSender's
 * executingTasks. beforeExecute adds the task just before it runs on the worker. afterExecute
 * removes it once run returns or throws. The list size is therefore the number of tasks in flight,
 * which DataSender.send logs.
 */
package com.tencent.qqwearservice.sender;

import com.tencent.qqwearservice.log.LogHelper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 请求执行器
 */
class SenderExecutor extends ThreadPoolExecutor {

    final DataSender sender;

    public SenderExecutor(DataSender s, int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                          BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        sender = s;
    }

    @Override
    protected void afterExecute(Runnable r, java.lang.Throwable th) {
        super.afterExecute(r, th);
        // Runs even when run threw, so a failed task does not stay in the list.
        sender.executingTasks.remove(r);
        LogHelper.debug("DataSender", 4, "~~afterExecute");
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        sender.executingTasks.add(r);
        LogHelper.debug("DataSender", 4, "~~beforeExecute");
    }
}
