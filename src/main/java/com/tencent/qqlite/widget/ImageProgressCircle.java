package com.tencent.qqlite.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** The spinning ring shown over an image while it loads. */
public class ImageProgressCircle extends ProgressBar {
    public ImageProgressCircle(Context context) {
        this(context, null);
    }

    public ImageProgressCircle(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyle);
        setIndeterminate(true);
    }
}
