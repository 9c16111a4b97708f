package com.tencent.mobileqq.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * Voice recorder of the watch screens: records AMR-NB through AmrRecorder, whose RecordThread
 * reports to the RecordCallback on its own thread (onStart, onPrepared, onRecordReady, onData each
 * frame with the level and the elapsed ms, then onFinish or onError).
 */
public class QQRecorder {
    private final Context context;
    private volatile RecordCallback listener;
    private QQRecorder$RecorderParam param;
    private AmrRecorder recorder;
    private String recordPath;

    public QQRecorder(Context context) {
        this.context = context;
    }

    public void setRecordListener(RecordCallback listener) {
        this.listener = listener;
        if (recorder != null) recorder.callback = listener;
    }

    public void setRecorderParam(QQRecorder$RecorderParam param) {
        this.param = param;
    }

    public boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }

    public boolean isStopped() {
        return !isRecording();
    }

    /** The file of the last (or the running) recording. */
    public String getRecordPath() {
        return recordPath;
    }

    /** Records to a new file in the cache folder. */
    public void start() {
        start(null);
    }

    /** An empty path records to a new file in the cache folder. */
    public void start(String path) {
        if (isRecording()) return;
        String name = path;
        try {
            if (TextUtils.isEmpty(name)) {
                name = File.createTempFile("ptt", ".amr", context.getCacheDir()).getPath();
            }
        } catch (IOException e) {
            RecordCallback cb = listener;
            if (cb != null) cb.onError(path, e.getMessage());
            return;
        }
        recordPath = name;
        recorder = new AmrRecorder(context, listener);
        if (param != null) recorder.setRecorderParam(param);
        recorder.startRecord(name);
    }

    public void stop() {
        if (recorder != null) recorder.stopRecord();
    }
}
