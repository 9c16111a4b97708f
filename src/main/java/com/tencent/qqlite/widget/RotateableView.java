package com.tencent.qqlite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/** An image (e.g. a refresh icon) that turns round while rotating is started. */
public class RotateableView extends ImageView {
    private static final long TURN_DURATION = 1000;

    public RotateableView(Context context) {
        super(context);
    }

    public RotateableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startRotate() {
        RotateAnimation turn = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(TURN_DURATION);
        turn.setRepeatCount(Animation.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        startAnimation(turn);
    }

    public void stopRotate() {
        clearAnimation();
    }
}
