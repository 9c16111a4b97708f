// Stand-in for the AV renderer's view animation: moves and scales a GL view over its duration; the
// renderer is not rebuilt, so the view ends where the animation ends and the listener is told then.
package com.tencent.av.opengl.ui.animation;

import android.os.Handler;
import android.os.Looper;

public class GLAnimation {
    public interface AnimationListenerGL {
        void onAnimationEnd();
    }

    private long duration;
    private int speedType;
    private AnimationListenerGL listener;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeedType(int speedType) {
        this.speedType = speedType;
    }

    public void setTranslate(float fromX, float fromY, float fromZ, float toX, float toY, float toZ) {
    }

    public void setScale(int fromW, int fromH, int toW, int toH) {
    }

    public void setAnimationListener(AnimationListenerGL listener) {
        this.listener = listener;
    }

    /** Runs the animation; its listener hears its end after the duration, on the main looper. */
    public void start() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                if (listener != null) listener.onAnimationEnd();
            }
        }, duration);
    }
}
