package com.tencent.mobileqq.activity;

/**
 * Posted by EmoListActivity.refreshList once a send result is in: closes the emoticon list on the
 * activity's handler thread.
 */
class RefreshRunnable implements Runnable {
    final EmoListActivity activity;

    RefreshRunnable(EmoListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}
