package com.tencent.qqlite.utils;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;

import java.util.ArrayList;
import java.util.List;

/**
 * The attempts to send one message. Send tasks are queued in order; each scheduled period runs
 * the next task when it starts, and a task may run for the window it was given. A failure can ask
 * for one more attempt (tryRetryWait). The answers of the attempts are kept for the report.
 */
public class SendMessageHandler extends Handler {
    /** A send attempt: told its handler, its index among the attempts, why it runs and how long it may take. */
    public abstract static class SendMessageRunnable implements Runnable {
        public SendMessageHandler handler;
        public int retryIndex;
        public long timeOut;
        public String reason;
    }

    /** The key the message handler keeps this handler under (message seq or database id). */
    public long key;
    private final long startTime = System.currentTimeMillis();
    private final List<Runnable> tasks = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    private int next, pending;
    private boolean cancelled;

    public SendMessageHandler() {
        super(Looper.getMainLooper());
    }

    public synchronized void addSendTask(Runnable task) {
        if (task instanceof SendMessageRunnable) {
            ((SendMessageRunnable) task).handler = this;
            ((SendMessageRunnable) task).retryIndex = tasks.size();
        }
        tasks.add(task);
    }

    public void addSender(Runnable task) { addSendTask(task); }

    public void addRetryTask(Runnable task) { addSendTask(task); }

    public void addTask(Runnable task) { addSendTask(task); }

    /** A period starting delay ms from now: its attempt runs the next task, which may take window ms. */
    public void schedule(long delay, long window, String reason) { post(delay, window, reason); }

    public void addPeriod(long delay, long window, String reason) { post(delay, window, reason); }

    public void addRetryPeriod(long delay, long window, String reason) { post(delay, window, reason); }

    /** One more attempt after delay ms, if a task is left for it; false when none is. */
    public boolean tryRetryWait(long delay, long window, String reason) { return post(delay, window, reason); }

    private synchronized boolean post(long delay, final long window, final String reason) {
        if (cancelled || next + pending >= tasks.size()) return false;
        pending++;
        postDelayed(new Runnable() {
            public void run() {
                Runnable task;
                synchronized (SendMessageHandler.this) {
                    pending--;
                    if (cancelled || next >= tasks.size()) return;
                    task = tasks.get(next++);
                }
                if (task instanceof SendMessageRunnable) {
                    ((SendMessageRunnable) task).timeOut = window;
                    ((SendMessageRunnable) task).reason = reason;
                }
                task.run();
            }
        }, Math.max(0, delay));
        return true;
    }

    /** An attempt is scheduled that has not run yet. */
    public synchronized boolean hasPendingAttempt() { return pending > 0; }

    /** No attempt is left to come. */
    public synchronized boolean isRetryFinished() { return cancelled || pending == 0; }

    public long elapsedSince(long now) { return now - startTime; }

    /** The time from the first attempt to endTime. */
    public long getTotalTime(long endTime) { return endTime - startTime; }

    /** Keeps the answer of attempt retryIndex: the result code, the server's reply code and the times it took. */
    public synchronized void updateResult(int retryIndex, long resultCode, long serverReplyCode, String[] timeConsume) {
        results.add(retryIndex + ":" + resultCode + "/" + (serverReplyCode == Long.MAX_VALUE ? "-" : String.valueOf(serverReplyCode))
                + (timeConsume == null ? "" : "/" + String.join(",", timeConsume)));
    }

    /** Stops every attempt still to come. */
    public synchronized void cancel() {
        cancelled = true;
        pending = 0;
        removeCallbacksAndMessages(null);
    }

    @Override
    public synchronized String toString() {
        return "SendMessageHandler{key=" + key + ", attempts=" + next + "/" + tasks.size() + ", results=" + results + "}";
    }

    /**
     * The answer to one attempt whose request names its handler (attribute "sendmsgHandler", which
     * the attempt's task sets): 0 while another attempt is to come, else the result code (the
     * send has failed for good, or had no handler to try again).
     */
    public static int procResponse(ToServiceMsg req, FromServiceMsg resp) {
        Object h = req.getAttribute("sendmsgHandler");
        SendMessageHandler handler = h instanceof SendMessageHandler ? (SendMessageHandler) h : null;
        int code = resp.getResultCode();
        if (handler == null) return code;
        handler.updateResult(req.extraData.getInt("retryIndex", 0), code, resp.extraData.getLong("ServerReplyCode", Long.MAX_VALUE), null);
        return handler.isRetryFinished() ? code : 0;
    }

    /**
     * Sends a batch (seq) with up to count attempts spread over period ms, at least minGapSec
     * seconds apart, each allowed window ms.
     */
    public static SendMessageHandler startTask(int seq, SendMessageRunnable[] runnables, int count, long period, int minGapSec, long window) {
        SendMessageHandler handler = new SendMessageHandler();
        handler.key = seq;
        int n = Math.min(count, runnables.length);
        for (int i = 0; i < n; i++) handler.addSendTask(runnables[i]);
        for (int i = 0; i < n; i++) handler.schedule(Math.max(period * i / n, i * minGapSec * 1000L), window, "batch");
        return handler;
    }
}
