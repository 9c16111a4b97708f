package com.tencent.image;

import java.lang.ref.WeakReference;

/**
 * Takes the GIF images whose next frame is decoded and due, and shows it.
 */
abstract class GifDecoder {
    abstract void decode(WeakReference[] images);
}
