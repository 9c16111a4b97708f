package com.tencent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An icon button that fades while pressed or disabled. */
public class FadeIconImageView extends ImageView {
    public FadeIconImageView(Context context) {
        super(context);
    }

    public FadeIconImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setImageAlpha(isPressed() || !isEnabled() ? 128 : 255);
    }
}
