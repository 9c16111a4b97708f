package com.tencent.mobileqq.activity.emoticon;

import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.ImageView;

import com.tencent.mobileqq.activity.component.ZoomableLayout;
import com.tencent.qqlite.R;

/**
 * Emoticon row holder. The adapter sets item and listener on each bind.
 */
public class EmoticonViewHolder extends WearableListView.ViewHolder {
    ImageView icon;
    SystemEmoticon item;
    EmoticonSelectListener listener;
    private View.OnClickListener clickListener = new EmoticonClickListener( this );

    public EmoticonViewHolder(ZoomableLayout itemView) {
        super( itemView );
        this.icon = (ImageView) itemView.findViewById( R.id.emo_item_img );
        // Scale factor 1.4f for emoticon images, against 1.3f on category rows.
        itemView.setTarget( this.icon, 1.4f );
        itemView.setOnClickListener( this.clickListener );
    }

    public SystemEmoticon getItem() {
        return this.item;
    }
}
