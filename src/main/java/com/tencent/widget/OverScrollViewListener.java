package com.tencent.widget;

import android.view.View;

/**
 * Told by an XListView about its pull-down header; position is 0 for the header at the top.
 */
public interface OverScrollViewListener {
    /** The header starts to show, or shows only partly again. */
    void onPullStart(int position, View header, ListView listView);

    /** The header is fully shown: releasing now would refresh. */
    void onPullEnd(int position, View header, ListView listView);

    /** Released fully shown; true keeps the header open until the refresh is over. */
    boolean onPullRelease(int position, View header, ListView listView);

    /** Let go or pushed back before it was fully shown. */
    void onPullReset(int position, View header, ListView listView);
}
