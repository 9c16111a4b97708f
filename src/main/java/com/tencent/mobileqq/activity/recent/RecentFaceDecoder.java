package com.tencent.mobileqq.activity.recent;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.mobileqq.util.FaceDecoder;
import com.tencent.mobileqq.util.FaceDecoder$DecodeTaskCompletionListener;
import com.tencent.qqlite.app.QQAppInterface;

/**
 * The face of a chat of the recent list, by its chat type (1 troop, 3000 discussion, else a
 * person): the decoded face when there is one, else the default one while the face is decoded;
 * the listener gets it once it is.
 */
public class RecentFaceDecoder {
	private final QQAppInterface app;
	private final FaceDecoder decoder;

	public RecentFaceDecoder(QQAppInterface app, FaceDecoder$DecodeTaskCompletionListener listener) {
		this.app = app;
		decoder = new FaceDecoder(app.getApp(), app);
		decoder.setDecodeTaskCompletionListener(listener);
	}

	public Drawable getFaceDrawable(int uinType, String uin) {
		int type = uinType == 1 ? FaceDecoder.TYPE_TROOP : uinType == 3000 ? FaceDecoder.TYPE_DISCUSSION : FaceDecoder.TYPE_FRIEND;
		Bitmap face = decoder.getBitmapFromCache(type, uin);
		if (face != null) {
			return new BitmapDrawable(app.getApp().getResources(), face);
		}
		decoder.requestDecodeFace(uin, type, true);
		return type == FaceDecoder.TYPE_TROOP ? app.getTroopFaceDrawable(uin) : app.getFaceDrawable(uin, (short) 0);
	}

	public void destroy() {
		decoder.destroy();
	}
}
