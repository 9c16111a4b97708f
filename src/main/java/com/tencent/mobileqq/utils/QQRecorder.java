package com.tencent.mobileqq.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;

/**
 * Voice recorder of the watch screens: records AMR-NB through android.media.MediaRecorder on its
 * own thread and reports to its RecordCallback in RecordThread's order (onStart, onPrepared,
 * onRecordReady, onData each slice with the level and the elapsed ms, then onFinish or onError).
 */
public class QQRecorder {
    private static final int SLICE_MS = 100;
    private final Context context;
    private volatile RecordCallback listener;
    private volatile boolean running;
    private volatile Thread thread;

    public QQRecorder(Context context) {
        this.context = context;
    }

    public void setRecordListener(RecordCallback listener) {
        this.listener = listener;
    }

    public boolean isRecording() {
        return thread != null && running;
    }

    public boolean isStopped() {
        return !running;
    }

    /** An empty path records to a new file in the cache folder. */
    public void start(String path) {
        if (thread != null) return;
        running = true;
        thread = new Thread(() -> record(path), "QQRecorder");
        thread.start();
    }

    public void stop() {
        running = false;
    }

    private void record(String path) {
        MediaRecorder recorder = null;
        String name = path;
        try {
            File file = TextUtils.isEmpty(path) ? File.createTempFile("ptt", ".amr", context.getCacheDir()) : new File(path);
            name = file.getPath();
            RecordCallback cb = listener;
            if (cb != null) cb.onStart(name);
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(name);
            recorder.prepare();
            if ((cb = listener) != null) cb.onPrepared();
            recorder.start();
            long begin = System.currentTimeMillis(), read = 0;
            if ((cb = listener) != null) cb.onRecordReady();
            while (running) {
                Thread.sleep(SLICE_MS);
                byte[] slice = new byte[0];
                if (file.length() > read) {
                    try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
                        in.seek(read);
                        slice = new byte[(int) (in.length() - read)];
                        in.readFully(slice);
                        read += slice.length;
                    }
                }
                if ((cb = listener) != null) cb.onData(name, slice, recorder.getMaxAmplitude(), System.currentTimeMillis() - begin);
            }
            recorder.stop();
            recorder.release();
            recorder = null;
            if ((cb = listener) != null) cb.onFinish(name, Files.readAllBytes(file.toPath()));
        } catch (Throwable e) {
            RecordCallback cb = listener;
            if (cb != null) cb.onError(name, e.getMessage());
        } finally {
            if (recorder != null) recorder.release();
            running = false;
            thread = null;
        }
    }
}
