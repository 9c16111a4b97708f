/*
 * Per-row view holder for call bubbles; the builder stores the created text view here so later
 * binds can restyle it.
 */
package com.tencent.mobileqq.activity.aio.item;

import com.tencent.mobileqq.activity.aio.BaseBubbleBuilder;

import android.widget.TextView;



class VideoItemBuilder$Holder extends BaseBubbleBuilder.ViewHolder {
    TextView textView;
    final VideoItemBuilder owner;

    VideoItemBuilder$Holder(VideoItemBuilder builder) {
        this.owner = builder;
    }
}
