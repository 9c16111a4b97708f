/*
 * Holds the views of a text row, reused through the row's tag; empty -2 rows also use it with
 * every view field left null.
 */
package com.tencent.mobileqq.aio.activity;

import android.view.View;
import android.widget.TextView;

class MessageHolder {
    public View nickLayout;
    public TextView nickNameView;
    public TextView msgTextView;
    public TextView markView;
    final AIOListAdapter adapter;

    MessageHolder(AIOListAdapter adapter) {
        this.adapter = adapter;
    }
}
