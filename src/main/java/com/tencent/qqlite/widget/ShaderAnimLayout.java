package com.tencent.qqlite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

/**
 * A panel (e.g. a row's delete button) that slides out from its right edge: show() with the
 * animation, expand() at once, hide() takes it away.
 */
public class ShaderAnimLayout extends RelativeLayout {
    private static final long DURATION = 200;

    public ShaderAnimLayout(Context context) {
        super(context);
    }

    public ShaderAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        if (getVisibility() == VISIBLE) {
            return;
        }
        setVisibility(VISIBLE);
        ScaleAnimation reveal = new ScaleAnimation(0f, 1f, 1f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        reveal.setDuration(DURATION);
        startAnimation(reveal);
    }

    public void expand() {
        clearAnimation();
        setVisibility(VISIBLE);
    }

    public void hide() {
        clearAnimation();
        setVisibility(GONE);
    }
}
