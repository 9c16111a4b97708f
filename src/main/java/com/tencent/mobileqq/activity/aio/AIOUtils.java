package com.tencent.mobileqq.activity.aio;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import com.tencent.qqlite.app.QQAppInterface;

/** Helpers of the chat screen. */
public class AIOUtils {
	/** Whether the chat's message page is out of view (another page of the chat is shown). */
	public static boolean isChatTabHidden;

	public static int dpToPx(float dp, Resources res) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
	}

	/** The holder of the chat row that view belongs to (the tag of the view or of a parent); null when none. */
	public static Object getHolder(View view) {
		for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
			Object tag = ((View) v).getTag();
			if (tag instanceof ChatItemBuilder$BaseHolder) {
				return tag;
			}
			ViewParent p = ((View) v).getParent();
			if (!(p instanceof View)) {
				break;
			}
		}
		return null;
	}

	/** The face of the account uin, as the face cache has it. */
	public static Bitmap getFaceBitmap(QQAppInterface app, String uin) {
		return app.getFaceBitmapOnly(uin);
	}

	public static Bitmap getFriendFaceBitmap(QQAppInterface app, String uin) {
		return getFaceBitmap(app, uin);
	}
}
