/*
 * Caches the child views of one inflated group-member row so that ListAdapter can rebind a
 * recycled row without looking each view up again.
 */
package com.tencent.mobileqq.activity.troop.setting.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.mobileqq.adapter.FacePreloadBaseAdapter$ViewHolder;
import com.tencent.qqlite.R;

public class ListAdapter$TmViewHolder extends FacePreloadBaseAdapter$ViewHolder
{
    public View extraButton;
    public View kickButton;
    public ImageView addFriendIcon;
    public RelativeLayout rowLayout;
    public TextView nameText;
    public TextView removeButton;

    /**
     * Looks up each view once by id from the inflated row. The avatar goes into the inherited
     * avatarView field. Each cast assumes the row layout holds a view of that type under that id.
     */
    public ListAdapter$TmViewHolder(View convertView)
    {
    	this.rowLayout = ((RelativeLayout)convertView.findViewById(R.id.kx));
    	this.kickButton = convertView.findViewById(R.id.cs);
        this.extraButton = convertView.findViewById(R.id.ct);
    	this.avatarView = ((ImageView)convertView.findViewById(R.id.eT));
    	this.nameText = ((TextView)convertView.findViewById(R.id.kW));
    	this.removeButton = ((TextView)convertView.findViewById(R.id.ba));
        this.addFriendIcon = ((ImageView)convertView.findViewById(R.id.l));
    }
}
