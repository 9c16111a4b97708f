package com.tencent.qqlite.activity.photo;

import android.content.res.Resources;

/** Sizes the photo previews share. */
public class PhotoPreviewConstant {
	/** The screen's height in pixels: the longest edge a preview picture is compressed to. */
	public static final int SCREEN_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;
}
