package com.syteria.adapter.feedcomponent;

/** The feed component's resources by its own keys, as the app maps them to its resources. */
public interface IFeedResources {
    int getColor2(int key);

    float getDimension2(int key);

    int getDimensionPixelSize2(int key);

    int getIntegerRes(int key);

    int getLayoutResId(int key);

    int getViewResId(int key);

    float getTextSizeForType(String type);
}
