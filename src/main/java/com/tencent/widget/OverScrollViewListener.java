package com.tencent.widget;

import android.view.View;

/**
 * Told by an XListView about its pull-down header; position is 0 for the header at the top. The
 * screens name the four callbacks in five ways (XListView.PULL_CALLBACKS): each overrides its own
 * set, the others stay the no-ops below. onOverScrollEnd, void on some screens and boolean on the
 * troop list, can't stand here: the screens' superclasses hold it.
 */
public interface OverScrollViewListener {
    /** The header starts to show, or shows only partly again. */
    default void onPullStart(int position, View header, ListView listView) {}

    /** The header is fully shown: releasing now would refresh. */
    default void onPullEnd(int position, View header, ListView listView) {}

    /** Released fully shown; true keeps the header open until the refresh is over. */
    default boolean onPullRelease(int position, View header, ListView listView) {
        return false;
    }

    /** Let go or pushed back before it was fully shown. */
    default void onPullReset(int position, View header, ListView listView) {}

    // the conversation list: start, release, reset (its end is onOverScrollEnd)
    default void onOverScrollMove(int position, View header, ListView listView) {}

    default boolean onOverScrollStart(int position, View header, ListView listView) {
        return false;
    }

    default void onOverScrollRelease(int position, View header, ListView listView) {}

    // the troop list: start, reset (its end is onOverScrollMove, its release onOverScrollEnd)
    default void onOverScrollBegin(int position, View header, ListView listView) {}

    default void onOverScrollCancel(int position, View header, ListView listView) {}

    // the nearby troops: start, end, release (its reset is onOverScrollEnd)
    default void onOverScrollUp(int position, View header, ListView listView) {}

    default void onOverScrollDown(int position, View header, ListView listView) {}

    default boolean onOverScrollRefresh(int position, View header, ListView listView) {
        return false;
    }

    // the feeds: start, end, release, reset
    default void onEdgeReached(int position, View header, ListView listView) {}

    default void onFullyVisible(int position, View header, ListView listView) {}

    default boolean onFullyVisibleNotReleased(int position, View header, ListView listView) {
        return false;
    }

    default void onPartiallyVisibleReleased(int position, View header, ListView listView) {}
}
