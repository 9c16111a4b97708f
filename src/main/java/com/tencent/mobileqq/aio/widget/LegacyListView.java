package com.tencent.mobileqq.aio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** The list inside a ChatListView; the pull is done by its owner, so the list never over-scrolls itself. */
public class LegacyListView extends ListView {
    final ChatListView owner;

    public LegacyListView(ChatListView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
