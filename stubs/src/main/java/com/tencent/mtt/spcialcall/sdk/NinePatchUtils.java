// Stand-in for the browser SDK's nine-patch helper: the drawable of an app resource with a skin
// drawable laid over it (a skinned chat bubble); without a skin (-1) the plain drawable.
package com.tencent.mtt.spcialcall.sdk;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.tencent.qphone.base.util.BaseApplication;

public class NinePatchUtils {
	public static Drawable createDrawableRotateFromId(int resId, int maskId) {
		Resources r = BaseApplication.getContext().getResources();
		Drawable d = r.getDrawable(resId);
		return maskId == -1 || maskId == 0 ? d : new LayerDrawable(new Drawable[] { d, r.getDrawable(maskId) });
	}
}
