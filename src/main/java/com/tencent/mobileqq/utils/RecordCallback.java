/*
 * Receives recording lifecycle events keyed by file name: start, preparation, readiness, each
 * encoded data chunk with its level and elapsed time, pause and resume, and a final finish, cancel
 * or error.
 */
package com.tencent.mobileqq.utils;

public interface RecordCallback {
    /**
     * 开始录音
     */
    void onStart(String fileName);

    /**
     * 准备录音
     */
    void onPrepared();

    /**
     * 录音准备就绪
     */
    void onRecordReady();

    /**
     * 录音数据
     */
    void onData(String fileName, byte[] amrData, int level, double time);

    void onPause();

    void onResume();

    /**
     * 取消录音
     */
    void onCancel(String fileName);

    /**
     * 停止录音
     */
    void onFinish(String fileName, byte[] amrData);

    /**
     * 录音失败
     */
    void onError(String fileName, String message);
}
