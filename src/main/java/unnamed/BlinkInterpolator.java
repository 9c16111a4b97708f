package unnamed;

import android.view.animation.Interpolator;

import com.tencent.qqlite.activity.ChatAdapter;

/** Turns the fade of a bubble's background into a blink: fully on for the first half, off for the second. */
public class BlinkInterpolator implements Interpolator {
    private final ChatAdapter adapter;

    public BlinkInterpolator(ChatAdapter adapter) {
        this.adapter = adapter;
    }

    public float getInterpolation(float input) {
        return input < 0.5F ? 0.0F : 1.0F;
    }
}
