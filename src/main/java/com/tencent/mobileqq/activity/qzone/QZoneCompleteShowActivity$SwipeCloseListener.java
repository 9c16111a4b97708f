package com.tencent.mobileqq.activity.qzone;

import android.view.GestureDetector;
import android.view.MotionEvent;

class QZoneCompleteShowActivity$SwipeCloseListener extends GestureDetector.SimpleOnGestureListener {

    final QZoneCompleteShowActivity activity;

    QZoneCompleteShowActivity$SwipeCloseListener(QZoneCompleteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        float startX = start.getX();
        float startY = start.getY();
        float endX = end.getX();
        float endY = end.getY();
        // a mostly horizontal swipe to the right closes the page
        if (!this.activity.zoomed && endX > startX && endY - startY < 50.0f && endY - startY > -50.0f) {
            this.activity.finish();
        }
        // Returning true only reports the fling as handled to the detector. Touch dispatch goes on
        // regardless.
        return true;
    }
}
