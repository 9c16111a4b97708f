package com.tencent.mobileqq.activity.camera.camera.base;

/** A width and height in pixels, such as a camera preview or picture size. */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
