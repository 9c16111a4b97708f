/*
 * Shared constant state from which GifDrawable instances are created, with or without Resources.
 * It passes itself to each new drawable, together with its GifImage, paint, gravity and target
 * density.
 */
package com.tencent.image;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

final class GifDrawableState extends Drawable.ConstantState {
    int changingConfigs;
    int gravity = 119;
    GifImage gifImage;
    Paint paint = new Paint(6);
    int targetDensity = 160;

    public GifDrawableState(GifImage gifImage) {
        this.gifImage = gifImage;
    }

    @Override
    public int getChangingConfigurations() {
        // Returns changingConfigs, which this class never assigns itself, so it stays 0 unless
        // other code sets it.
        return this.changingConfigs;
    }

    @Override
    public Drawable newDrawable() {
        return new GifDrawable(this, null);
    }

    @Override
    public Drawable newDrawable(Resources resources) {
        return new GifDrawable(this, resources);
    }
}
