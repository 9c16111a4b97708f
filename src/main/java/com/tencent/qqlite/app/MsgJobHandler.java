/*
 * Runs at most one message job at a time: a reconnect, a pull refresh or a retry. Three step
 * fields track the job and are all INIT when idle. When the handler is idle and init is past the
 * troop-list step, startMsgJob sets every step to BEGIN, clears the sync key and asks the message
 * handler to pull. A job still busy after 90 seconds is finished and restarted. finishMsgJob
 * reports the outcome and resets the steps, and if markPendingRestart was called during a
 * non-retry job, it starts a retry job at once. startMsgJob, markPendingRestart, finishMsgJob and
 * the state checks are synchronized on the instance.
 */
package com.tencent.qqlite.app;

import com.tencent.qphone.base.remote.FromServiceMsg;
import com.tencent.qphone.base.remote.ToServiceMsg;
import com.tencent.qphone.base.util.QLog;
import com.tencent.qqlite.data.DiscussionInfo;
import com.tencent.qqlite.model.FriendManager;
import com.tencent.qqlite.persistence.Entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.MsgJobDiscussionObserver;
import unnamed.MsgJobMessageObserver;

public class MsgJobHandler extends BusinessHandler {
    static final int BEGIN = 1;
    static final int END = 2;
    private static final int INIT = 0;
    static final String TAG = "MsgJobHandler";
    /**
     * Milliseconds a job may stay busy before the next startMsgJob call forces it to finish and
     * restart.
     */
    private static final long TIMEOUT = 90000L;
    /**
     * Set only by markPendingRestart while a non-retry job runs, and cleared by resetJobState.
     */
    private boolean pendingRestart;

    int jobType = 0;
    /**
     * Set true whenever a job starts, and passed on by finishMsgJob to notifyUI and
     * onMsgJobFinished.
     */
    public boolean jobRunning = true;
    private long jobStartTime = 0;
    /**
     * Each step moves from INIT (0) to BEGIN (1), and END (2) counts as done. isIdle needs all
     * three at INIT, and isFinished needs all three at END.
     */
    public int netStep = INIT, pullStep = INIT, retryStep = INIT;
    public static final int JOB_TYPE_NET_RECONNECT = 1;
    public static final int JOB_TYPE_PULL_REFRESH = 2;
    public static final int JOB_TYPE_RETRY = 3;
    private MessageObserver msgObserver;
    private DiscussionObserver discussionObserver;

    /**
     * Stays null until the first type-1 startMsgJob call that passes the two early checks, which
     * fills it once.
     */
    public volatile Set discussionUins = null;

    public void init() {
        // Also clears pendingRestart, so a stale restart request does not carry into the next job.
        resetJobState();
    }

    /** A job of type (1 reconnect, 2 pull refresh, 3 retry) starts when the handler is idle. */
    public boolean postJob(int type) {
        // Returns false for an invalid type, before init reaches the troop-list step, or while an
        // unexpired job is running.
        return startMsgJob(type);
    }

    /**
     * This method is not synchronized itself. finishMsgJob calls it while holding the lock.
     */
    public void resetJobState() {
        this.jobType = 0;
        this.netStep = INIT;
        this.pullStep = INIT;
        this.retryStep = INIT;
        pendingRestart = false;
    }

    public MsgJobHandler(QQAppInterface appInterface) {
        super(appInterface);
        pendingRestart = false;
        // Both observers receive this handler and are registered with the app before any job
        // starts.
        msgObserver = new MsgJobMessageObserver(this);
        discussionObserver = new MsgJobDiscussionObserver(this);
        appInterface.addObserver(msgObserver);
        appInterface.addObserver(discussionObserver);
    }

    /**
     * 用来做网络重连和拉取讨论组等工作
     **/
    public synchronized boolean startMsgJob(int type) {
        boolean started = false;
        logJob("startMsgJob type = " + type + " ,isIdle = " + isIdle());
        // Out-of-range types are rejected before any state changes.
        if (type < 1 || type > 3) {
            QLog.w(TAG, "startMsgJob TYPE ERROR!");
            return false;
        }

        if (!app.initHandler.isAfterTroopListStep()) {
            QLog.w(TAG, "startMsgJob ERROR! qqInitHandler.curStep <= STEP_TROOPLIST");
            return false;
        }

        // 各步骤都处于初始化的状态，才开始job，否则就是初始化中
        if (isIdle()) {
            // The start time is what the 90-second TIMEOUT check measures against.
            jobStartTime = System.currentTimeMillis();
            QLog.d(TAG, "startMsgJob begin time " + jobStartTime);
            jobType = type;
            jobRunning = true;
            netStep = BEGIN;
            pullStep = BEGIN;
            retryStep = BEGIN;
            // Each type clears the sync key before pulling. Pull refresh passes false as the
            // second flag; reconnect and retry pass true and also pull offline messages.
            switch (jobType) {
                case JOB_TYPE_PULL_REFRESH:
                    app.getMsgHandler().setSyncKey((byte[]) null, 0);
                    app.getMsgHandler().pullMessages(true, false);
                    break;
                case JOB_TYPE_NET_RECONNECT:
                    app.getMsgHandler().setSyncKey((byte[]) null, 0);
                    app.getMsgHandler().pullMessages(true, true);
                    app.getMsgHandler().pullOfflineMessages();
                    break;
                case JOB_TYPE_RETRY:
                    app.getMsgHandler().setSyncKey((byte[]) null, 0);
                    app.getMsgHandler().pullMessages(true, true);
                    app.getMsgHandler().pullOfflineMessages();
                    break;
            }

            // The sync and pull steps are started only after the pulls are requested.
            app.getMsgHandler().startSyncStep();
            app.getMsgHandler().startPullStep();
            started = true;
        } else {
            // 超时未完成，就强行关闭并重开
            if (System.currentTimeMillis() - jobStartTime > TIMEOUT) {
                pendingRestart = false;
                finishMsgJob();
                started = startMsgJob(type);
            }
        }
        // This block runs whether or not a job started, but not after the early returns above.
        // Long.valueOf throws NumberFormatException if the current account uin is not numeric.
        if (type == 1 && discussionUins == null) {// 初始化discussion表
            discussionUins = createDiscussionUinSet();
            ((DiscussionHandler) app.getHandler(7)).updateDiscussionMembers(Long.valueOf(app.getCurrentAccountUin())
                    .longValue());// 更新讨论组成员
        }
        return started;
    }

    public synchronized boolean markPendingRestart() {
        // A running retry job cannot be marked. The return value is the flag as it stands, not
        // whether this call set it.
        if (jobType != JOB_TYPE_RETRY && !isIdle()) {
            pendingRestart = true;
        }
        return pendingRestart;
    }

    public final synchronized boolean isIdle() {
        return netStep == INIT && pullStep == INIT && retryStep == INIT;
    }

    public final synchronized boolean isFinished() {
        return netStep == END && pullStep == END && retryStep == END;
    }

    @Override
    protected Class observerClass() {
        return MessageObserver.class;
    }

    @Override
    public void onReceive(ToServiceMsg arg1, FromServiceMsg arg2, Object arg3) {
    }

    private void logJob(String message) {
        QLog.d(TAG, 2, message);
    }

    public final synchronized void finishMsgJob() {
        // 有挂起的重启请求时，以重发类型重新开始一次
        logJob("finishMsgJob end time " + System.currentTimeMillis());
        // The outcome flag is reported to the UI as type 6008 before the message handler is told.
        notifyUI(6008, jobRunning, null);
        app.getMsgHandler().onMsgJobFinished(jobRunning);

        // pendingRestart must be read before resetJobState clears it. Because a retry job never
        // chains another, a finish triggers at most one follow-up job.
        if (pendingRestart && jobType != JOB_TYPE_RETRY) {
            resetJobState();
            startMsgJob(JOB_TYPE_RETRY);
        } else {
            resetJobState();
        }
    }

    public final synchronized Set createDiscussionUinSet() {
        List temps = null;
        // A missing friend manager or a null list yields an empty set.
        Set set = new HashSet();
        FriendManager friendManager = (FriendManager) app
                .getManager("FRIEND_MANAGER");
        if (friendManager != null) {
            temps = friendManager
                    .getEntityList("-1004");
        }
        if (temps == null) {
            temps = new ArrayList();
        }
        Iterator it = temps.iterator();
        while (it.hasNext()) {
            // Each element must be a DiscussionInfo, or the cast throws. Duplicate uins collapse
            // into one set entry.
            DiscussionInfo l = (DiscussionInfo) ((Entity) it.next());
            set.add(l.uin);
        }
        return set;
    }

}
