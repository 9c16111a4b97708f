/*
 * Caches the left and right image, check box and container views of one two-cell avatar row, so a
 * recycled row view can be bound again without repeated findViewById lookups.
 */
package com.tencent.mobileqq.activity.modify.view;

import android.view.ViewGroup;
import android.widget.CheckBox;

import com.tencent.image.URLImageView;

class ModifyAvatarListViewAdapter$AvatarListViewHolder {
    ViewGroup leftContainer;
    URLImageView leftImage;
    CheckBox leftCheckBox;
    ViewGroup rightContainer;
    URLImageView rightImage;
    CheckBox rightCheckBox;
    final ModifyAvatarListViewAdapter adapter;
    
    ModifyAvatarListViewAdapter$AvatarListViewHolder(ModifyAvatarListViewAdapter adapter)
    {
        this.adapter=adapter;
    }
}
