package com.syteria.publish.business.publishqueue;

import com.syteria.common.business.task.QZoneTask;

import cooperation.qzone.util.QZLog;

import java.util.ArrayList;

/**
 * The write operations of the account (posts, likes, deletes), run one after another in the
 * order they were added, once the feed screen started the queue. A task added twice runs once.
 */
public class QZonePublishQueue implements IUploadQueueListener {
    private static final QZonePublishQueue instance = new QZonePublishQueue();
    private final ArrayList<QZoneTask> tasks = new ArrayList<QZoneTask>();
    private boolean started;
    private QZoneTask running;

    public static QZonePublishQueue getInstance() {
        return instance;
    }

    public void start() {
        synchronized (this) {
            started = true;
        }
        runNext();
    }

    public void add(QZoneTask task) {
        synchronized (this) {
            if (tasks.contains(task) || task == running) {
                return;
            }
            tasks.add(task);
        }
        runNext();
    }

    private void runNext() {
        final QZoneTask task;
        synchronized (this) {
            if (!started || running != null || tasks.isEmpty()) {
                return;
            }
            task = running = tasks.remove(0);
        }
        task.onFinished = new Runnable() {
            @Override
            public void run() {
                synchronized (QZonePublishQueue.this) {
                    running = null;
                }
                runNext();
            }
        };
        task.run();
    }

    @Override
    public void onTaskProgress(QZoneTask task) {
        QZLog.info("QZonePublishQueue", "task " + task.uniKey + " state " + task.getState());
    }
}
