package com.tencent.mobileqq.activity.qzone;

import android.view.GestureDetector;
import android.view.MotionEvent;

class QZoneCompleteShowActivity$5 extends GestureDetector.SimpleOnGestureListener {

    final QZoneCompleteShowActivity activity;

    QZoneCompleteShowActivity$5(QZoneCompleteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        float x2 = motionEvent2.getX();
        float y2 = motionEvent2.getY();
        // a mostly horizontal swipe to the right closes the page
        if (!this.activity.zoomed && x2 > x && y2 - y < 50.0f && y2 - y > -50.0f) {
            this.activity.finish();
        }
        // Returning true only reports the fling as handled to the detector. Touch dispatch goes on
        // regardless.
        return true;
    }
}
