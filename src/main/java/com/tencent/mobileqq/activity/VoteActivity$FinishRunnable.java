/*
 * Runs on the UI thread when the vote no longer exists: it shows a deletion toast and closes the
 * activity.
 */
package com.tencent.mobileqq.activity;

import com.tencent.mobileqq.widget.QQToast;
import com.tencent.qqlite.R;

class VoteActivity$FinishRunnable
	implements Runnable
{
	final VoteActivity activity;

	VoteActivity$FinishRunnable(VoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		// Does nothing once the activity is already finishing.
		if (!activity.isFinishing())
		{
			QQToast.makeText(activity, R.string.vote_delete_toast, 0).show();
			activity.finish();
		}
	}
}
