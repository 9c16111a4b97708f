/*
 * Replaces the inherited volume bar layout with a fixed horizontal row of 18 image cells, filling
 * the inherited normal and highlight drawables, item size and volumeViews list, and it consumes
 * every touch event.
 */
package com.tencent.mobileqq.activity.modify.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.mobileqq.activity.aio.audiopanel.VoiceVolumeView;
import com.tencent.qqlite.R;

public class ModifyNicknameVolumeView extends VoiceVolumeView {

    public ModifyNicknameVolumeView(Context context) {
        this(context, null);
    }

    public ModifyNicknameVolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ModifyNicknameVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVolumeViews(context);
    }

    @Override
    protected void initVolumeViews(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        ImageView imageView = null;
        // mutate gives each drawable its own state, so the color filter added to the highlight
        // copy does not tint the normal one or other uses of the same resource.
        normalDrawable = context.getResources().getDrawable(R.drawable.qav_open).mutate();
        highlightDrawable = context.getResources().getDrawable(R.drawable.qav_open).mutate();
        highlightDrawable.setColorFilter(getResources().getColor(R.color.volume_item_highlight),
            PorterDuff.Mode.SRC_ATOP);
        itemWidth = getResources().getDimensionPixelOffset(R.dimen.volume_item_width);
        itemHeight = getResources().getDimensionPixelOffset(R.dimen.volume_item_height);
        for (int i = 0; i < 18; i++) {
            imageView = new ImageView(context);
            // Every cell starts with the same normal drawable instance as its background.
            imageView.setBackground(normalDrawable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    getResources().getDimensionPixelOffset(R.dimen.volume_item_width),
                    getResources().getDimensionPixelOffset(R.dimen.volume_item_height));
            // Horizontal margin on both sides and a top margin, with none at the bottom.
            layoutParams.setMargins(getResources().getDimensionPixelOffset(R.dimen.volume_item_margin_horizontal),
                    getResources().getDimensionPixelOffset(R.dimen.volume_item_margin_top),
                    getResources().getDimensionPixelOffset(R.dimen.volume_item_margin_horizontal),
                    0);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            addView(imageView);
            // Cells are appended in layout order, so index 0 in volumeViews is the leftmost cell.
            volumeViews.add(imageView);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture, so touches on the bar are handled here and are
        // not passed on to parent views.
        return true;
    }
}
