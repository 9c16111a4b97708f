package com.tencent.qqlite.activity;

import com.tencent.qqlite.activity.photo.BaseImageInfo;

/** The photos that a profile photo list shows (FriendProfileImageAdapter): how many, and each one. */
public abstract class FriendProfileImageModel {
    public abstract int getCount();

    public abstract BaseImageInfo getImageInfo(int position);
}
