/*
 * Gallery entry that holds only a path; it supplies no drawable and reports type 0.
 */
package com.tencent.common.galleryactivity;

import android.graphics.drawable.Drawable;

public class QqGalleryImage extends GalleryImage
{

	public String path;

	@Override
	public Drawable getDrawable()
	{
		return null;
	}

	@Override
	public int getType()
	{
		return 0;
	}

}
