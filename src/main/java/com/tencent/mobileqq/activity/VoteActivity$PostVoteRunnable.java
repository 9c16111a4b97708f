/*
 * Submits the vote on whichever thread executes it, because postVote does blocking network work.
 */
package com.tencent.mobileqq.activity;

class VoteActivity$PostVoteRunnable
	implements Runnable
{
	final VoteActivity activity;

	VoteActivity$PostVoteRunnable(VoteActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		activity.postVote();
	}
}
