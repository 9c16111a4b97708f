package com.tencent.mobileqq.utils;

/**
 * Ends of the zoom animations of ZoomView. Listeners take the end callbacks, or the shorter
 * onZoomIn/onZoomOut/onZoomFinish names that the end callbacks hand on to; what a listener
 * does not take is ignored.
 */
public interface ZoomView$OnZoomListener {
    default void onZoomInEnd() { onZoomIn(); }

    default void onZoomOutEnd() { onZoomOut(); }

    /** The view is back at its place after zooming out. */
    default void onRestoreEnd() { onZoomFinish(); }

    default void onZoomIn() { }

    default void onZoomOut() { }

    default void onZoomFinish() { }

    default void onZoomChanged() { }
}
