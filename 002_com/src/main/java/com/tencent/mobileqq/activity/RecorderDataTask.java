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
        this.owner.activity.speakPanel.setVolume(0);
        if (this.owner.activity.readyToSend) {
            this.owner.activity.sendPtt(this.owner.activity.selfUin, this.owner.activity.peerUin, this.data, this.owner.activity.pttDuration);
        }
    }
}
