package com.tencent.image;

/** The GIFs decoded natively: they pause and resume with all the others (AbstractGifImage). */
public abstract class NativeGifImage extends AbstractGifImage {
}
