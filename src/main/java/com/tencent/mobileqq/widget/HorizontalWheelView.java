package com.tencent.mobileqq.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.widget.VerticalGallery;

/**
 * A sideways picker wheel; a tap on an item tells the wheel's OnClickListener with the item's
 * view.
 */
public class HorizontalWheelView extends VerticalGallery {
    public interface OnClickListener {
        void onClick(View view);
    }

    public HorizontalWheelView(Context context) {
        super(context);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickListener(final OnClickListener listener) {
        setOnItemClickListener(listener == null ? null
                : (com.tencent.widget.AdapterView.OnItemClickListener) (parent, view, position, id) -> listener.onClick(view));
    }
}
