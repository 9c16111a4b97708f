package com.tencent.qqlite.widget;

import android.view.View;

/** Told which row is slid open, so that the list can close it on the next touch elsewhere. */
public interface MotionViewSetter {
    void setMotionView(View view, int position);
}
