/*
 * Resizes the vote cover image view once its picture has loaded, making it as wide as the screen,
 * with a height taken from the picture's aspect ratio.
 */
package com.tencent.mobileqq.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.tencent.image.URLDrawable;
import com.tencent.image.URLDrawableDownListener;
import com.tencent.qqlite.utils.ViewUtils;

class VoteActivity$CoverLoadListener extends URLDrawableDownListener.Adapter
{
	final VoteActivity activity;

	VoteActivity$CoverLoadListener(VoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onLoadSuccessed(View view, URLDrawable drawable)
	{
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		int windowWidth = ViewUtils.getScreenWidth();
		LinearLayout.LayoutParams params = 
				(LinearLayout.LayoutParams)activity.coverView.getLayoutParams();
		// A picture wider than it is tall keeps its ratio; any other shape is capped to a square.
		// For example, an 800x400 picture on a 1080-wide screen gives a rate of 0.5 and a height
		// of 540.
		float rate = (float) height / width;
		int resultHeight;
		if (rate < 1.0F)
			resultHeight = (int)(windowWidth * rate);
		else
			resultHeight = windowWidth;
		params.width = windowWidth;
		params.height = resultHeight;
		activity.coverView.setLayoutParams(params);
	}
}
