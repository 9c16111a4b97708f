package com.tencent.qqlite.emoticonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.qqlite.data.EmoticonPackage;
import com.tencent.qqlite.emosm.EmosmUtils;

/** The panel of an emoticon package: its pictures, once the package is downloaded (status 2). */
public class PicEmoticonPanelInfo extends EmoticonPanelInfo {
	public EmoticonPackage emoticonPackage;

	/** The package's cover as the panel's tab icon, null until it is downloaded. */
	public Drawable getCoverDrawable(Context context) {
		Bitmap bmp = BitmapFactory.decodeFile(EmosmUtils.getCoverPath(2, emoticonPackage.epId));
		return bmp == null ? null : new BitmapDrawable(context.getResources(), bmp);
	}
}
