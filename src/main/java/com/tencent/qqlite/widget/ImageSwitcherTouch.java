package com.tencent.qqlite.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The preview's holder of its zoomable picture (the first child): what it is given goes to that picture. */
public class ImageSwitcherTouch extends FrameLayout {
	public ImageSwitcherTouch(Context context) {
		super(context);
	}

	public ImageSwitcherTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The picture shown, null before one is added. */
	public View getCurrentView() {
		return getChildCount() > 0 ? getChildAt(0) : null;
	}

	public void setImageBitmap(Bitmap bitmap) {
		if (getCurrentView() instanceof ImageViewTouche) {
			((ImageViewTouche) getCurrentView()).setImageBitmap(bitmap);
		}
	}

	public void setImageDrawable(Drawable drawable) {
		if (getCurrentView() instanceof ImageViewTouche) {
			((ImageViewTouche) getCurrentView()).setImageDrawable(drawable);
		}
	}
}
