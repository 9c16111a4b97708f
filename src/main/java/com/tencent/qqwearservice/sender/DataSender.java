/*
 * Sends requests to the watch by running one PutDataTask per request on a pool of two threads.
 * send wraps a Protocol and its listener in a task and hands it to SenderExecutor. The executor's
 * hooks keep executingTasks in step with the tasks that are running. The rejection handler only
 * logs.
 */
package com.tencent.qqwearservice.sender;

import com.tencent.qqwearservice.log.LogHelper;
import com.tencent.qqwearservice.protocols.Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 手表消息发送者，将请求作为数据项发送到手表端。
 */
public class DataSender {

    /**
     * Holds at most 15 waiting tasks; with both threads busy and 15 queued, the next send is
     * rejected.
     */
    private ArrayBlockingQueue taskQueue = new ArrayBlockingQueue(15);
    private ExecutorService executor;
    private ThreadFactory threadFactory = new SenderThreadFactory(this);
    private RejectedExecutionHandler rejectedHandler = new RejectedRequestHandler(this);
    WearConnection connection;
    /**
     * Synchronized because both worker threads add and remove through SenderExecutor's hooks.
     */
    List executingTasks = Collections.synchronizedList(new ArrayList());
    final static String TAG = DataSender.class.getSimpleName();

    public DataSender(WearConnection c) {
        connection = c;
        // Core and maximum are both 2, so the pool never grows past two threads and the zero
        // keep-alive has no effect.
        executor = new SenderExecutor(this, 2, 2, 0, TimeUnit.MILLISECONDS,
                taskQueue, threadFactory, rejectedHandler);
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /**
     * 发送请求到手表端。如果想取消请求，请在回调的{@link RequestListener#isRequestValid}方法中返回false。
     *
     * @param req      要发送的当前请求。
     * @param callback 该请求的请求回调
     */
    public synchronized void send(Protocol req, RequestListener callback) {
        PutDataTask task = new PutDataTask(this);
        task.request = req;
        task.callback = callback;
        // A rejected task is only logged by RejectedRequestHandler; its listener gets neither
        // onSuccess nor onError.
        executor.execute(task);
        LogHelper.debug(TAG, android.util.Log.VERBOSE, "Requesting. CMD: " + req.getCommand() +
                " TaskQueue size: " + taskQueue.size() +
                " ExecutingTasks size:" + executingTasks.size());
    }
}
