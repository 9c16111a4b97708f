/*
 * Holder for one recent-conversation row. It finds the title, head and divider views once, and
 * forwards row clicks through a HolderClickListener to whichever item listener the adapter set at
 * bind time.
 */
package com.tencent.mobileqq.activity.conversation;

import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.component.ZoomableLayout;
import com.tencent.qqlite.R;
import com.tencent.qqwearservice.protocols.data.DataRecent;

public class RecentViewHolder extends WearableListView.ViewHolder {
    /**
     * Field initializers run before the constructor body, so the listener exists when it is set on
     * the layout.
     */
    private View.OnClickListener clickListener = new HolderClickListener(this);
    ItemClickListener listener;
    TextView titleView;
    ImageView headView;
    View lineView;
    DataRecent recent;

    public RecentViewHolder(ZoomableLayout layout) {
        super(layout);
        this.titleView = (TextView)layout.findViewById(R.id.record_item_title);
        this.headView = (ImageView)layout.findViewById(R.id.record_item_head);
        this.lineView = layout.findViewById(R.id.record_item_line);
        layout.setTarget(this.headView, 1.3F);
        layout.setOnClickListener(this.clickListener);
    }

    /**
     * Null until the adapter binds the holder.
     */
    public DataRecent getRecent() {
        return this.recent;
    }
}
