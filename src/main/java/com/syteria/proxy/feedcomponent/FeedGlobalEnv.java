package com.syteria.proxy.feedcomponent;

import android.content.Context;

import com.tencent.qphone.base.util.BaseApplication;

/** The app as the feed component sees it: its context and screen. */
public class FeedGlobalEnv {
    private static final FeedGlobalEnv instance = new FeedGlobalEnv();

    public static FeedGlobalEnv getInstance() {
        return instance;
    }

    public static Context getContext() {
        return BaseApplication.getContext();
    }

    public float getDensity() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    public int getScreenWidth() {
        return getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
