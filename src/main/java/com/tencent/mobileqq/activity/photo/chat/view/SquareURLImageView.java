package com.tencent.mobileqq.activity.photo.chat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.image.URLImageView;

/** A URLImageView as high as it is wide. */
public class SquareURLImageView extends URLImageView {
    public SquareURLImageView(Context context) {
        super(context);
    }

    public SquareURLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
