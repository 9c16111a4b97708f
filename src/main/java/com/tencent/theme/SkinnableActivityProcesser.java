package com.tencent.theme;

import android.app.Activity;

/**
 * Tells an activity when the skin changes, before and after, until destory().
 */
public class SkinnableActivityProcesser {
    private final Activity mActivity;
    private final Callback mCallback;

    public interface Callback {
        void onPreThemeChanged();

        void onPostThemeChanged();
    }

    public SkinnableActivityProcesser(Activity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
        SkinEngine.getInstances().register(this);
    }

    void onThemeChanged() {
        mActivity.runOnUiThread(() -> {
            mCallback.onPreThemeChanged();
            mActivity.getWindow().getDecorView().invalidate();
            mCallback.onPostThemeChanged();
        });
    }

    public void destory() {
        SkinEngine.getInstances().unregister(this);
    }
}
