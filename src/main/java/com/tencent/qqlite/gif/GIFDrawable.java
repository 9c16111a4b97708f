package com.tencent.qqlite.gif;

import android.content.res.Resources;

import com.tencent.image.GifDrawable;
import com.tencent.image.GifImage;

/** The preview's name for an animated GIF picture. */
public class GIFDrawable extends GifDrawable {
	public GIFDrawable(GifImage image, Resources res) {
		super(image, res);
	}
}
