package com.welveno.util.image.image;

/** A decoded image held by the ImageCache. */
public abstract class Image {
    /** True when there is nothing to show (no or recycled bitmaps). */
    public abstract boolean isEmpty();

    /** Bytes it takes in memory. */
    public abstract int getSize();
}
