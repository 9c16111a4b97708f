/*
 * Posted when the recorder starts. Its run is empty, so posting it changes nothing on screen.
 */
package com.tencent.mobileqq.activity;

class RecorderPrepareTask implements Runnable {
    final RecorderCallback owner;

    RecorderPrepareTask(RecorderCallback callback) {
        this.owner = callback;
    }

    @Override
    public void run() {
    }
}
