package com.tencent.mobileqq.emoticonview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.qqlite.data.CustomEmotionData;

/** A favourite emoticon of the account: the picture at path (its CustomEmotionData). */
public class FavoriteEmoticonInfo extends EmoticonInfo {
	public String path;
	public String resid;

	public FavoriteEmoticonInfo(CustomEmotionData data) {
		path = data.emoPath;
		resid = data.resid;
	}

	@Override
	public Drawable getDrawable(Context context, float density) {
		return path == null ? null : new BitmapDrawable(context.getResources(), path);
	}
}
