/*
 * Declares a single invalidateSelf callback for objects that can be asked to invalidate
 * themselves.
 */
package com.tencent.image;

public interface Invalidatable {
    void invalidateSelf();
}
