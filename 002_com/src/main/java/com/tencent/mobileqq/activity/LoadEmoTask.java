package com.tencent.mobileqq.activity;

class LoadEmoTask implements Runnable {
    final EmoListActivity activity;

    LoadEmoTask(EmoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Registers the send listener with the message sender so send results reach the activity.
        activity.getApp().getMessageSender().addEmoListener(activity.sendListener);
    }
}
