/*
 * Runs on the activity's handler once recording finishes. It zeroes the volume meter and, only
 * while the recording flag is set, sends the bytes from selfUin to peerUin with the last recorded
 * duration.
 */
package com.tencent.mobileqq.activity;

class RecorderDataTask implements Runnable {
    final RecorderCallback owner;
    private final byte[] data;

    RecorderDataTask(RecorderCallback callback, byte[] d) {
        this.owner = callback;
        this.data = d;
    }

    @Override
    public void run() {
        this.owner.activity.speakPanel.setVolumeLevel(0);
        if (this.owner.activity.recording) {
            this.owner.activity.sendPtt2(this.owner.activity.selfUin, this.owner.activity.peerUin, this.data, this.owner.activity.recordDuration);
        }
    }
}
