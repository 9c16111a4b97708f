/*
 * Pauses the activity's fling handling while the cover image zooms in or is restored, and resumes
 * it when a zoom ends.
 */
package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.utils.ZoomView;
import com.tencent.mobileqq.utils.ZoomView$OnZoomListener;

class VoteActivity$ZoomListener implements ZoomView$OnZoomListener
{
	final VoteActivity activity;

	VoteActivity$ZoomListener(VoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onZoomStart()
	{
		activity.mFlingHandler.onStop();
	}

	@Override
	public void onZoomRestore()
	{
		activity.mFlingHandler.onStop();
	}

	@Override
	public void onZoomEnd()
	{
		activity.mFlingHandler.onStart();
	}
}
