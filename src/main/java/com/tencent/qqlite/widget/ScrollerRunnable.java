package com.tencent.qqlite.widget;

import android.widget.ListView;

/**
 * Scrolls a list smoothly to a position, a step per frame; stop() ends it.
 */
public class ScrollerRunnable implements Runnable {
    private final ListView mList;
    private int mTarget = -1;

    public ScrollerRunnable(ListView list) {
        mList = list;
    }

    public void start(int position) {
        stop();
        mTarget = position;
        mList.post(this);
    }

    public void stop() {
        mTarget = -1;
        mList.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (mTarget < 0) {
            return;
        }
        int first = mList.getFirstVisiblePosition();
        int last = mList.getLastVisiblePosition();
        if (mTarget >= first && mTarget <= last) {
            mList.setSelection(mTarget);
            mTarget = -1;
            return;
        }
        int step = Math.max(1, (last - first + 1) / 2);
        mList.setSelection(mTarget < first ? Math.max(mTarget, first - step) : Math.min(mTarget, first + step));
        mList.postOnAnimation(this);
    }
}
