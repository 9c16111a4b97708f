package com.tencent.widget;

import android.view.View;

/**
 * Passes the Android list callbacks on to the app's listeners, with the app's widget as the
 * parent.
 */
final class Listeners {
    private Listeners() {
    }

    static android.widget.AdapterView.OnItemClickListener click(final AdapterView<?> self, final AdapterView.OnItemClickListener l) {
        return l == null ? null : (parent, view, position, id) -> l.onItemClick(self, view, position, id);
    }

    static android.widget.AdapterView.OnItemLongClickListener longClick(final AdapterView<?> self, final AdapterView.OnItemLongClickListener l) {
        return l == null ? null : (parent, view, position, id) -> l.onItemLongClick(self, view, position, id);
    }

    static android.widget.AdapterView.OnItemSelectedListener selected(final AdapterView<?> self, final AdapterView.OnItemSelectedListener l) {
        return l == null ? null : new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                l.onItemSelected(self, view, position, id);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
                l.onNothingSelected(self);
            }
        };
    }

    static android.widget.AbsListView.OnScrollListener scroll(final AbsListView self, final AbsListView.OnScrollListener l) {
        return l == null ? null : new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
                l.onScrollStateChanged(self, scrollState);
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                l.onScroll(self, first, visible, total);
            }
        };
    }
}
