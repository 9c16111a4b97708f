/*
 * Turns a confirmed single tap into a view swap. mainViewIsLocal true means mainVideoView is the
 * small view, so the listener picks whichever view is small, and only a tap inside its bounds
 * calls swapViews to enlarge it. Every tap returns true, whether or not it swapped.
 */
package com.tencent.qav.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.av.opengl.ui.GLVideoView;

class CustomDoubleVideoLayer$TapSwapListener extends GestureDetector.SimpleOnGestureListener {
    final CustomDoubleVideoLayer layer;

    CustomDoubleVideoLayer$TapSwapListener(CustomDoubleVideoLayer layer) {
        this.layer = layer;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public boolean onSingleTapConfirmed(MotionEvent e) {
        GLVideoView main;
        GLVideoView sub;
        if (this.layer.mainViewIsLocal) {
            main = this.layer.mainVideoView;
            sub = this.layer.subVideoView;
        } else {
            main = this.layer.subVideoView;
            sub = this.layer.mainVideoView;
        }
        int x = (int) e.getX();
        int y = (int) e.getY();
        if (main.getBounds().contains(x, y)) {
            CustomDoubleVideoLayer.accessSwapViews(this.layer, main, sub);
            return true;
        }
        return true;
    }
}
