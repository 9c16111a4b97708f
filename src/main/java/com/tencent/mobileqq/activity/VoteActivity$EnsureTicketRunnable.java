/*
 * Runs the activity's ticket check, and with it the detail fetch, on whichever thread executes it.
 */
package com.tencent.mobileqq.activity;

class VoteActivity$EnsureTicketRunnable
	implements Runnable
{
	final VoteActivity activity;

	VoteActivity$EnsureTicketRunnable(VoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.ensureTicket();
	}
}
