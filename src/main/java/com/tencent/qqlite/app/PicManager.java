package com.tencent.qqlite.app;

import com.tencent.qqlite.transfile.URLDrawableHelper;

import java.io.File;

/** The folders chat pictures are cached, saved and forwarded from. */
public class PicManager {
	/** Makes the folders before a picture is looked up, shown or saved. */
	public void prepare() {
		new File(AppConstants.SDCARD_IMG_SAVE).mkdirs();
		new File(AppConstants.SDCARD_IMG_FORWARD_URLDRAWABLE).mkdirs();
		if (URLDrawableHelper.diskCachePath != null) {
			URLDrawableHelper.diskCachePath.mkdirs();
		}
	}
}
