package com.tencent.qqlite.activity;

import android.content.Context;
import android.widget.ImageView;

/** The picture an avatar is cut from: drawn centred over the whole area, under the crop frame (RegionView). */
public class PortraitImageview extends ImageView {
	public PortraitImageview(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}
}
