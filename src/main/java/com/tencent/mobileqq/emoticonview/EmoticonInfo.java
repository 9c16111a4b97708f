package com.tencent.mobileqq.emoticonview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** One emoticon of a panel: what it shows. */
public abstract class EmoticonInfo {
	/** The emoticon's picture for the density of the screen; null when there is none. */
	public abstract Drawable getDrawable(Context context, float density);
}
