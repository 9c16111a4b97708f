package com.tencent.common.galleryactivity;

import android.graphics.drawable.Drawable;

/** An image of a gallery. */
public abstract class GalleryImage {
	public abstract Drawable getDrawable();

	public abstract int getType();
}
