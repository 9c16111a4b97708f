package com.tencent.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A bitmap drawable of the skin (decoded from a skin file). */
public class SkinnableBitmapDrawable extends BitmapDrawable {
    public SkinnableBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }
}
