package unnamed;

import android.view.View;

import com.tencent.mobileqq.favorites.activity.BaseItemViewHolder;
import com.tencent.mobileqq.favorites.activity.FavoritesListActivity;
import com.tencent.qqlite.widget.SlideDetectListView;

public class SlideListener implements SlideDetectListView.OnSlideListener
{
	final FavoritesListActivity activity;

	public SlideListener(FavoritesListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onSlideItem(SlideDetectListView parent, View view, int position)
	{
		// Slides are ignored once touchHandled is set, and rows without a holder tag are skipped.
		if (!this.activity.isScrolling)
		{
			BaseItemViewHolder tag = (BaseItemViewHolder) view.getTag();
			if (tag != null)
				tag.onSlide();
		}
	}

	@Override
	public void onSlideItemRelease(SlideDetectListView parent, View view, int position)
	{
		// Release is passed on even when the slide was suppressed, so the holder can reset.
		BaseItemViewHolder tag = (BaseItemViewHolder) view.getTag();
		if (tag != null)
			tag.onSlideRelease();
	}
}
