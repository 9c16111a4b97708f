package com.tencent.widget;

import android.view.View;
import android.widget.Adapter;

/**
 * What the app's list widgets (ListView, GridView, Gallery, ...) share as adapter views: their
 * item listeners get the widget itself. Each widget extends the Android view of its kind and
 * implements this.
 */
public interface AdapterView<T extends Adapter> {
    T getAdapter();

    int getCount();

    int getId();

    Object getItemAtPosition(int position);

    /** The adapter's item at the position. */
    default Object getItem(int position) {
        return getItemAtPosition(position);
    }

    interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    interface OnItemLongClickListener {
        boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id);
    }

    interface OnItemSelectedListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);

        void onNothingSelected(AdapterView<?> parent);
    }
}
