package com.syteria.component.widget.drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

/**
 * The frames of a GIF played in a loop, each for its delay.
 */
public class GifDrawable extends AnimationDrawable {
    public GifDrawable() {
        setOneShot(false);
    }

    public void addFrame(Bitmap bitmap, int delay) {
        addFrame(new BitmapDrawable(null, bitmap), delay);
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (visible) {
            start();
        } else {
            stop();
        }
        return changed;
    }
}
