/*
 * Holds the two reply buttons of the -1 row; AIOListAdapter is their click listener.
 */
package com.tencent.mobileqq.aio.activity;

import android.widget.ImageButton;

class OperationHolder {
    public ImageButton replyVoiceButton;
    public ImageButton replyEmojiButton;
    final AIOListAdapter adapter;

    OperationHolder(AIOListAdapter adapter) {
        this.adapter = adapter;
    }
}
