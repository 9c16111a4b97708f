/*
 * Stretches a vote option's background view to the full height of its list item and then makes it
 * visible.
 */
package com.tencent.mobileqq.activity;

import android.view.View;
import android.widget.RelativeLayout;

class VoteActivity$VoteAdapter$ItemRunnable
	implements Runnable
{
	final VoteActivity$VoteAdapter adapter;
	final VoteActivity$VoteHolder holder;
	final View itemView;

	VoteActivity$VoteAdapter$ItemRunnable(VoteActivity$VoteAdapter voteAdapter, VoteActivity$VoteHolder voteHolder, View view)
	{
		adapter = voteAdapter;
		holder = voteHolder;
		itemView = view;
	}

	@Override
	public void run()
	{
		// The height is read at the moment this runs, so it only reflects the item once the item
		// has been laid out; before layout, getHeight returns 0.
		RelativeLayout.LayoutParams params = 
				(RelativeLayout.LayoutParams)holder.backgroundView.getLayoutParams();
		params.height = itemView.getHeight();
		holder.backgroundView.setLayoutParams(params);
		holder.backgroundView.setVisibility(View.VISIBLE);
	}
}
