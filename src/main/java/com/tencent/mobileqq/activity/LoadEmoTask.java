/*
 * A Runnable that, when run, registers the EmoListActivity's replyListener as an observer on the
 * account handler.
 */
package com.tencent.mobileqq.activity;

class LoadEmoTask implements Runnable {
    final EmoListActivity activity;

    LoadEmoTask(EmoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.getAppInterface().getAccountHandler().addObserver( activity.replyListener );
    }
}
