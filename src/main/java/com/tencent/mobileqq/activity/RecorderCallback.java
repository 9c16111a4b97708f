/*
 * Receives recorder events and forwards those that change the screen to the activity's mainHandler
 * as small Runnable tasks, so panel and field updates run on that handler's thread. Preparing,
 * starting, finishing and each data slice each post their own task. Error, ready, cancel, pause
 * and resume events are only logged.
 */
package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.utils.RecordCallback;
import com.tencent.qqwearservice.log.LogHelper;

class RecorderCallback implements RecordCallback {
    final AudioActivity activity;

    RecorderCallback(AudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared() {
        if (LogHelper.isDebug()) {
            LogHelper.debug("Audio", 2, "AudioActivity.onRecorderStart() is called");
        }
        // onPrepared queues the task that puts the speak and click-to-send hints on the panel.
        this.activity.mainHandler.post(new RecorderStartTask(this));
    }

    @Override
    public void onStart(String path) {
        if (LogHelper.isDebug()) {
            LogHelper.debug("Audio", 2, "AudioActivityActivity.onRecorderPrepare() is called,path is:" + path);
        }
        // onStart queues RecorderPrepareTask, whose run is empty, so only the debug log records
        // the path.
        this.activity.mainHandler.post(new RecorderPrepareTask(this));
    }

    @Override
    public void onError(String path, String detail) {
        if (LogHelper.isDebug()) {
            LogHelper.debug("Audio", 2, "AudioActivity.onRecorderError() is called,path is:" + path + ",errorCode is:" + detail);
        }
    }

    @Override
    public void onFinish(String path, byte[] data) {
        if (LogHelper.isDebug()) {
            LogHelper.debug("Audio", 2, "AudioActivity.onRecorderEnd() is called, data size:" + data.length);
        }
        // The finished bytes travel with the task. With debug on, data.length is read here before
        // posting, so data must be non-null.
        this.activity.mainHandler.post(new RecorderDataTask(this, data));
    }

    @Override
    public void onData(String path, byte[] data, int sliceIndex, double sliceTime) {
        LogHelper.debug("Audio", 2, "AudioActivity.onRecorderSilceEnd()");
        // Each slice passes its time and index along. The task uses the time for the duration and
        // timer, and the index as the volume level. Unlike the other hooks, this log is written
        // without checking isDebug.
        this.activity.mainHandler.post(new RecorderSliceTask(this, sliceTime, sliceIndex));
    }

    @Override
    public void onRecordReady() {
        if (LogHelper.isDebug()) {
            LogHelper.debug("Audio", 2, "AudioActivity.onBeginReceiveData() is called");
        }
    }

    @Override
    public void onCancel(String path) {
        if (LogHelper.isDebug()) {
            LogHelper.debug("Audio", 2, "AudioActivity.onRecorderNotReady() is called,path is:" + path);
        }
    }

    @Override
    public void onPause() {
        if (LogHelper.isDebug()) {
            LogHelper.debug("Audio", 2, "AudioActivity.onInitSuccess() is called");
        }
    }

    @Override
    public void onResume() {
        if (LogHelper.isDebug()) {
            LogHelper.debug("Audio", 2, "AudioActivity.onInitFailed() is called");
        }
    }
}
