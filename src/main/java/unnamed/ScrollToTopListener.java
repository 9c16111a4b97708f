/*
 * Reacts to scroll state for one of two lists, the conversation list or the favorites list, chosen
 * by which constructor ran. Only scroll-state changes do anything; the scroll-to-top and
 * per-scroll callbacks are empty.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.favorites.activity.FavoritesListActivity;
import com.tencent.qqlite.activity.Conversation;
import com.tencent.qqlite.widget.SlideDetectListView;
import com.tencent.widget.AbsListView;

public class ScrollToTopListener implements SlideDetectListView.OnScrollToTopListener
{
	final FavoritesListActivity activity;
	final Conversation conversation;

	public ScrollToTopListener(FavoritesListActivity activity)
	{
		this.activity = activity;
		this.conversation = null;
	}

	public ScrollToTopListener(Conversation conversation)
	{
		this.activity = null;
		this.conversation = conversation;
	}

	@Override
	public void onScrollToTop()
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// The conversation list, at rest, does the refresh it put off while scrolling.
		if (this.conversation != null)
		{
			// needRefresh is cleared before scheduleRefresh so a put-off refresh is scheduled only
			// once; the back-to-top control updates on every stop.
			if (scrollState == 0)
			{
				if (this.conversation.needRefresh)
				{
					this.conversation.needRefresh = false;
					this.conversation.scheduleRefresh();
				}
				this.conversation.updateBackToTop();
			}
			return;
		}
		// Auto-loads more favorites: when scrolling stops (state 0) with the load-more footer
		// present and visible, the last row shown (e.g. position 19 of 20) and the footer's bottom
		// inside the list, the footer text is clicked as if tapped.
		if ((scrollState == 0)
				&& (this.activity.loadMoreFooter != null)
				&& (this.activity.loadMoreFooter.getVisibility() == View.VISIBLE)
                && (this.activity.listView.getLastVisiblePosition() == (this.activity.listView
                        .getCount() - 1))
				&& (this.activity.loadMoreFooter.getBottom() <= this.activity.listView
						.getHeight()))
		{
			this.activity.loadMoreText.performClick();
		}
	}
}
