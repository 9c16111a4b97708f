package com.tencent.mobileqq.aio.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The list of a ChatListView on systems that over-scroll: a fling that reaches an end shows no glow either. */
public class ModernListView extends LegacyListView {
    public ModernListView(ChatListView owner, Context context, AttributeSet attrs) {
        super(owner, context, attrs);
        setVerticalFadingEdgeEnabled(false);
    }
}
