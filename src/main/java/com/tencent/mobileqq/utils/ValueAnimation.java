package com.tencent.mobileqq.utils;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/** A view animation that moves a number from one value to another and hands each step to a listener. */
public class ValueAnimation extends Animation {
    public interface AnimationUpdateListener {
        /** animationValue: the interpolated time 0..1; value: the number at that time, of the type of the ends. */
        void onAnimationUpdate(ValueAnimation animation, float animationValue, Object value, Transformation transformation);
    }

    private final Number from, to;
    private final AnimationUpdateListener listener;

    public ValueAnimation(Number from, Number to, AnimationUpdateListener listener) {
        this.from = from;
        this.to = to;
        this.listener = listener;
    }

    @Override
    protected void applyTransformation(float t, Transformation transformation) {
        double v = from.doubleValue() + (to.doubleValue() - from.doubleValue()) * t;
        Object value;
        if (from instanceof Integer) value = (int) Math.round(v);
        else if (from instanceof Long) value = Math.round(v);
        else if (from instanceof Float) value = (float) v;
        else value = v;
        listener.onAnimationUpdate(this, t, value, transformation);
    }
}
