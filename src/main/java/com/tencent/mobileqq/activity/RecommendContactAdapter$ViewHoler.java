/*
 * Holds the child views of one recommendation row, plus the uin, name and source type of the
 * contact last bound to it, so recycled rows skip view lookups.
 */
package com.tencent.mobileqq.activity;

import android.widget.ImageView;
import android.widget.TextView;

class RecommendContactAdapter$ViewHoler {
    ImageView addIcon;
    TextView detailView;
    final RecommendContactAdapter adapter;
    ImageView avatarView;
    TextView nameView;
    String name;
    int sourceType;
    String uin;
    
    RecommendContactAdapter$ViewHoler(RecommendContactAdapter adapter) {
        this.adapter = adapter;
    }
}
