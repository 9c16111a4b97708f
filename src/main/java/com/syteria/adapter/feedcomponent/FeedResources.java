package com.syteria.adapter.feedcomponent;

import com.syteria.proxy.feedcomponent.FeedResourcesImpl;

/** The feed component's resources by key, through the app's mapping (FeedResourcesImpl). */
public class FeedResources {
    private static IFeedResources impl;

    private static synchronized IFeedResources impl() {
        if (impl == null) {
            impl = new FeedResourcesImpl();
        }
        return impl;
    }

    public static int getDimensionPixelSize(int key) {
        return impl().getDimensionPixelSize2(key);
    }

    public static float getDimension(int key) {
        return impl().getDimension2(key);
    }

    /** A size kept as a whole number of pixels, such as the highest a picture is drawn (820). */
    public static int getDimensionPixelOffset(int key) {
        return impl().getIntegerRes(key);
    }
}
