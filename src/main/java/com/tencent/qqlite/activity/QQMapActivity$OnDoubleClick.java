package com.tencent.qqlite.activity;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qqlite.R;

public class QQMapActivity$OnDoubleClick extends GestureDetector.SimpleOnGestureListener {

    final QQMapActivity activity;

    public QQMapActivity$OnDoubleClick(final QQMapActivity activity) {
        this.activity = activity;
    }

    /**
     * A double tap zooms the map in one level unless it lands on the zoom controls. The zoomer's
     * bounds are placed at its on-screen position before the test.
     */
    @Override
    public boolean onDoubleTap(final MotionEvent event) {
        View zoomer = activity.findViewById(R.id.zoomer);
        if (zoomer != null) {
            Rect rect = new Rect();
            int[] loc = new int[2];
            zoomer.getLocationOnScreen(loc);
            rect.set(0, 0, zoomer.getWidth(), zoomer.getHeight());
            rect.offset(loc[0], loc[1]);
            if (!activity.isInside(rect, event)) {
                activity.mapController.zoomIn();
            }
        }
        // Returning false leaves the event unconsumed.
        return false;
    }
}
