package com.tencent.widget;

/** Told of a long press on the valid area of a LongClickLayout. */
public interface OnLayoutLongClickListener {
    void onLayoutLongClick();
}
