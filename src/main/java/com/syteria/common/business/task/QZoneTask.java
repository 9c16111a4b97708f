package com.syteria.common.business.task;

import android.os.Handler;
import android.os.Message;

import com.syteria.common.business.IQZoneServiceListener;
import com.syteria.common.business.QZoneBusinessLooper;
import com.syteria.common.business.result.QZoneResult;
import com.syteria.common.protocol.request.QZoneRequest;
import com.syteria.publish.business.publishqueue.IUploadQueueListener;
import com.tencent.upload.uinterface.AbstractUploadTask;

import cooperation.qzone.util.QZLog;

import java.util.HashMap;

/**
 * One request of a service and what came of it. run() sends the request; when its reply is in,
 * finish() hands the task to its service (onTaskResponse), which sends the caller's handler a
 * result. Tasks of the publish queue upload first and state their progress.
 */
public class QZoneTask {
    public static final int STATE_WAITING = 0, STATE_RUNNING = 1;
    public final int taskType;
    public QZoneRequest request;
    public String uniKey;
    public HashMap extraData = new HashMap();
    public int resultCode;
    public String resultMsg;
    public QZoneResult result;
    protected final Handler listener;
    protected final IQZoneServiceListener service;
    /** Run once the task finished; the publish queue starts its next task here. */
    public Runnable onFinished;
    private int state;
    private long startTime, sentKb, totalKb;

    public QZoneTask(QZoneRequest request, Handler listener, IQZoneServiceListener service, int taskType) {
        this.request = request;
        this.listener = listener;
        this.service = service;
        this.taskType = taskType;
    }

    public void addParameter(String key, Object value) {
        extraData.put(key, value);
    }

    /** Sends the request; the looper calls finish() with its reply. */
    public void run() {
        QZoneBusinessLooper.getInstance().runTask(this);
    }

    /** The reply is in (or the task failed before it): the service hears it, then the queue goes on. */
    public void finish() {
        if (service != null) {
            service.onTaskResponse(this);
        }
        if (onFinished != null) {
            onFinished.run();
        }
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }

    public int getReturnCode() {
        return resultCode;
    }

    public QZoneResult createResult(int what) {
        result = new QZoneResult(what);
        result.setSucceed(isSuccess());
        result.code = resultCode;
        result.message = resultMsg;
        return result;
    }

    /** The caller's handler gets the result as a message (what, the result as obj, its data). */
    public void sendResult(QZoneResult result) {
        if (listener == null) {
            return;
        }
        Message msg = listener.obtainMessage(result.what, result);
        msg.setData(result.getData());
        listener.sendMessage(msg);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    /** Progress of the upload, in KB. */
    public void setProgress(long sent, long total) {
        sentKb = sent;
        totalKb = total;
    }

    /** The queue that the request reports to hears the progress. */
    public void notifyProgress() {
        QZLog.info("QZoneTask", uniKey + " state " + state + ", " + sentKb + "/" + totalKb + " KB since " + startTime);
        IUploadQueueListener queue = request == null ? null : request.getQueueListener();
        if (queue != null) {
            queue.onTaskProgress(this);
        }
    }

    /** One file of the task is uploaded. */
    public void onSuccess(Object uploadResult) {
        QZLog.info("QZoneTask", uniKey + " uploaded " + uploadResult);
    }

    /** An upload failed: the task fails with the upload's code. */
    public void onUploadError(AbstractUploadTask task, int code, String msg) {
        resultCode = code;
        resultMsg = msg;
    }

    /** As setProgress, under the name the media upload uses. */
    public void updateProgress(long sent, long total) {
        setProgress(sent, total);
    }

    /** As onUploadError, under the name the media upload uses. */
    public void onError(AbstractUploadTask task, int code, String msg) {
        onUploadError(task, code, msg);
    }
}
