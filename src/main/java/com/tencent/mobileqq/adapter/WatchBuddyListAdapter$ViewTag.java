package com.tencent.mobileqq.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * What a row of the buddy list shows and stands for: its face and name views, the uin with its
 * type (1 friend, 4 troop, 101 discussion) and the entity.
 */
class WatchBuddyListAdapter$ViewTag {
    ImageView faceView;
    TextView nameView;
    String uin;
    int uinType;
    Object data;
}
