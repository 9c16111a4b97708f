/*
 * Runs one recording session for an AmrRecorder on its own thread. It fires onStart, prepares the
 * recorder, fires onPrepared, starts capture, drops the first buffered audio, writes the AMR
 * header and fires onRecordReady. It then loops until running is cleared: each pass hands whole
 * 160-byte frames to the listeners, measures the level, encodes to AMR, appends to the recorder's
 * output stream and reports onData. On exit it reports onFinish or onError, and its finally block
 * releases the audio record, runs cleanup and clears the recorder's thread and file name.
 */
package com.tencent.mobileqq.utils;

import android.media.AudioManager;

import com.tencent.qqwearservice.log.LogHelper;

/**
 * AmrRecorder的录音线程
 *
 */
class RecordThread extends Thread {
    private static final String TAG = "QQRecorder";

    /**
     * Cleared from another thread to end the loop; volatile so the loop sees the change. It is
     * checked only between passes, so the current pass completes first.
     */
    public volatile boolean running = true;

    final AmrRecorder recorder;

    public RecordThread(AmrRecorder recorder, String name) {
        this.recorder = recorder;
        // Sets the recorder's current file name; run clears it again in its finally block.
        recorder.fileName = name;
    }

    @Override
    public void run() {
        if (LogHelper.isDebug()) {
            LogHelper.debug(TAG, 2, "MyThread start: " + this);
        }
        double tmpAmplitude;
        long readtimes = 0;
        long dataSize = 0;
        long dataSizeArm = 0;
        int lastError = 0;
        double mTotalTime = 0;
        // Each pass uses at most 800 bytes of this buffer, because leftover bytes plus new reads
        // are capped at MAX_BUFFERSIZE.
        byte[] pcm = new byte[3200 / 2];
        try {

            // 开始录音回调
            if (recorder.callback != null) {
                recorder.callback.onStart(recorder.fileName);
            }
            final int MAX_BUFFERSIZE = 800;
            int pointer = 0;

            recorder.prepare();

            // 准备录音回调
            if (recorder.callback != null) {
                recorder.callback.onPrepared();
            }

            recorder.start();

            // 丢弃开始录音时读到的一段音频数据
            Thread.sleep(200);
            // Integer division comes first, so a buffer time under 1000 ms gives 0 bytes; 2500 ms
            // gives 2 * 250 = 500 bytes.
            int abandonBufLen = AmrRecorder.getBufferMillis() / 1000 * 250;
            byte[] abandonBuf = new byte[abandonBufLen];
            int abandonSize = recorder.audioRecord.read(abandonBuf, 0, abandonBufLen);
            if (LogHelper.isDebug()) {
                LogHelper.debug(TAG, 2, "MyThread " + "abandonBuf, " + " abandonSize:" + abandonSize + " abandonBufLen:" + abandonBufLen);
            }

            // amr头
            recorder.outputStream.write("#!AMR\n".getBytes());

            if (recorder.callback != null) {
                recorder.callback.onRecordReady();
            }

            byte[] tmpBuffer = null;
            tmpAmplitude = 0;
            double tmpLevel = 0;
            double totalLevel = 0;
            int maxLevel = 0;

            // 录音循环
            while (this.running) {
                readtimes++;
                Thread.sleep(10);
                // 读取录音数据，拼接上次剩余的不足一帧的数据
                int read = 0;
                int leftLen = 0;
                // Leftover bytes from the previous pass go to the front of pcm so the new read
                // continues right after them.
                if (tmpBuffer != null) {
                    leftLen = tmpBuffer.length;
                    System.arraycopy(tmpBuffer, 0, pcm, 0, leftLen);
                }
                read = recorder.audioRecord.read(pcm, leftLen, MAX_BUFFERSIZE - leftLen); // 读取的字节数
                // A zero or negative count is kept as the last error and the pass is skipped;
                // tmpBuffer keeps its leftover bytes for the next pass.
                if (read <= 0) {
                    lastError = read;
                    continue; // 没读到数据不要
                }

                dataSize += read;
                read += leftLen;
                // Only whole 160-byte frames go on: 50 leftover plus 700 new makes 750, so 110
                // bytes (750 % 160) are held back and 640 bytes, four frames, are processed.
                if (read % 160 != 0) {
                    tmpBuffer = new byte[read % 160];
                    System.arraycopy(pcm, read - read % 160, tmpBuffer, 0, read % 160);
                    read -= read % 160;
                } else {
                    tmpBuffer = null;
                }
                tmpLevel = AudioHelper.calculateLevel(recorder.meter, pcm, read, 1.0f);
                tmpAmplitude = Math.max(tmpAmplitude, tmpLevel);
                totalLevel += tmpLevel;
                // For each frame, pcmListener is told before and after frameListener sees it.
                for (pointer = 0; pointer < read; pointer += 160) {
                    if (recorder.pcmListener != null) {
                        recorder.pcmListener.onPcmFrame(pcm, pointer, 160);
                    }
                    if (recorder.frameListener != null) {
                        recorder.frameListener.onFrame(pcm, pointer, 160);
                    }
                    if (recorder.pcmListener != null) {
                        recorder.pcmListener.onPcmFrameEnd(pcm, pointer, 160);
                    }
                }

                // Stored on the recorder so the same level is sent with onData and tracked in
                // maxLevel.
                recorder.currentLevel = (int) AudioHelper.calculateLevel(recorder.meter, pcm, read, 1.0f);

                maxLevel = Math.max(maxLevel, recorder.currentLevel);

                // Time counts only the bytes encoded in this pass, not the held-back remainder.
                mTotalTime += AmrRecorder.toDuration(read);

                byte[] amrFileArr = recorder.encode(pcm, read);
                recorder.outputStream.write(amrFileArr);

                // 录音数据回调
                if (recorder.callback != null) {
                    recorder.callback.onData(recorder.fileName, amrFileArr, recorder.currentLevel, mTotalTime);
                }
                dataSizeArm += amrFileArr.length;
            }

            // 录音停止回调
            if (recorder.callback != null) {
                // onFinish gets the whole output stream, header included; the audio mode is reset
                // only when a callback is set and a saved mode exists.
                recorder.callback.onFinish(recorder.fileName, recorder.outputStream.toByteArray());

                if (recorder.audioManager != null && recorder.savedMode != -1) {
                    recorder.audioManager.setMode(AudioManager.MODE_NORMAL);
                }

            }


        } catch (Throwable e) {
            if (LogHelper.isDebug()) {
                LogHelper.error(TAG, 2, "record Exception: " + e.getMessage(), e);
            }

            // 录音失败回调
            if (recorder.callback != null) {

                // Any failure, including an interrupted sleep, lands here; the mode reset and
                // onError happen only when a callback is registered.
                if (recorder.audioManager != null && recorder.savedMode != -1) {
                    recorder.audioManager.setMode(AudioManager.MODE_NORMAL);
                }
                recorder.callback.onError(recorder.fileName, e.getMessage());

            }

        } finally {

            // Runs whether recording finished or failed, before cleanup.
            if (recorder.audioRecord != null) {
                recorder.audioRecord.release();
            }

            try {
                // Cleanup errors are printed and swallowed so the recorder's thread and file name
                // still get cleared below.
                recorder.cleanup();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (LogHelper.isDebug()) {
                LogHelper.debug(TAG, 2, "MyThread end: " + this);
                LogHelper.debug(TAG, 2, "read times = " + readtimes + " orginal data size = " + dataSize
                        + "arm data size = " + dataSizeArm + "  error code = " + lastError);

                LogHelper.debug(TAG, 2, "end, mTotalTime:" + mTotalTime);
                LogHelper.debug(TAG, 2, "end, dataSize time:" + AmrRecorder.toDuration(dataSize));
            }

            // The recorder's thread reference and file name are cleared last, after release and
            // cleanup.
            recorder.recordThread = null;
            recorder.fileName = null;
        }
    }

}
