package com.tencent.qqlite.emoticonview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.qqlite.emosm.EmosmUtils;

import java.io.File;

/** A market face: the emoticon emoticonKey of package pkgId, with its big and its static picture (EmosmUtils). */
public class PicEmoticonInfo {
	public String pkgId;
	public String emoticonKey;

	public boolean hasBigImage() {
		return new File(EmosmUtils.getEmoticonPath(pkgId, emoticonKey, true)).exists();
	}

	public boolean hasStaticImage() {
		return new File(EmosmUtils.getEmoticonPath(pkgId, emoticonKey, false)).exists();
	}

	public Drawable getBigDrawable(Context context, float density) {
		return drawable(context, EmosmUtils.getEmoticonPath(pkgId, emoticonKey, true), density);
	}

	public Drawable getStaticDrawable(Context context, float density) {
		return drawable(context, EmosmUtils.getEmoticonPath(pkgId, emoticonKey, false), density);
	}

	/** The picture at path, sized to density (pictures are made for density 2), null when there is none. */
	private static Drawable drawable(Context context, String path, float density) {
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp == null) {
			return null;
		}
		Drawable d = new BitmapDrawable(context.getResources(), bmp);
		d.setBounds(0, 0, (int) (bmp.getWidth() * density / 2), (int) (bmp.getHeight() * density / 2));
		return d;
	}
}
