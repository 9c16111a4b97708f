/*
 * Holds the views of one category row and routes its clicks, through a CategoryClickListener, to
 * whatever listener the adapter bound. CategoryAdapter writes the item and listener fields on bind
 * and clears only the listener on recycle.
 */
package com.tencent.mobileqq.activity.emoticon;

import android.support.wearable.view.WearableListView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mobileqq.activity.component.ZoomableLayout;
import com.tencent.qqlite.R;

public class CategoryViewHolder extends WearableListView.ViewHolder {
    ImageView icon;
    TextView title;
    CategoryItem item;
    CategorySelectListener listener;
    View divider;
    /**
     * Created during field initialisation, before the constructor body registers it on the item
     * view.
     */
    private View.OnClickListener clickListener = new CategoryClickListener( this );

    public CategoryViewHolder(ZoomableLayout itemView) {
        super( itemView );
        this.icon = (ImageView) itemView.findViewById( R.id.emo_ctg_icon );
        this.title = (TextView) itemView.findViewById( R.id.emo_ctg_title );
        this.divider = itemView.findViewById( R.id.emo_ctg_line );
        itemView.setOnClickListener( this.clickListener );
        itemView.setTarget( this.icon, 1.3f );
    }

    public CategoryItem getItem() {
        return this.item;
    }
}
