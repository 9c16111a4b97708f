package com.tencent.mobileqq.adapter;

import android.widget.ImageView;

/** A row of a list of faces: the face's view and the uin whose face it shows. */
public class FacePreloadBaseAdapter$ViewHolder {
	public ImageView avatarView;
	public String memberUin;
}
