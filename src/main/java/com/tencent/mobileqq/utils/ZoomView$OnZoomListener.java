package com.tencent.mobileqq.utils;

/**
 * Ends of the zoom animations of ZoomView: zoomed in, zoomed out, back at the view's place.
 * Screens written against other versions of ZoomView take these under other names; the end
 * callbacks hand on to those, and what a listener does not take is ignored.
 */
public interface ZoomView$OnZoomListener {
    default void onZoomInEnd() { onZoomIn(); onZoomStart(); }

    default void onZoomOutEnd() { onZoomOut(); onZoomEnd(); }

    default void onRestoreEnd() { onZoomFinish(); onZoomRestore(); }

    default void onZoomIn() { }

    default void onZoomOut() { }

    default void onZoomFinish() { }

    /** The view is shown zoomed. */
    default void onZoomStart() { }

    /** The view is no longer zoomed. */
    default void onZoomEnd() { }

    default void onZoomRestore() { }

    default void onZoomInStart() { }

    default void onZoomChanged() { }

    default void onZoomUpdate() { }

    default void onZoomProgress() { }
}
