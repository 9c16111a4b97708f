/*
 * Forwards row slide gestures from a SlideDetectListView either to favorites rows or to
 * SpaceGateActivity rows, chosen by the constructor used. The favorites path hands each slide to
 * the row's BaseItemViewHolder; the other path toggles the row's delete button.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.favorites.activity.BaseItemViewHolder;
import com.tencent.mobileqq.R;
import com.tencent.mobileqq.activity.SpaceGateActivity;
import com.tencent.mobileqq.favorites.activity.FavoritesListActivity;
import com.tencent.qqlite.widget.SlideDetectListView;

public class SlideListener implements SlideDetectListView.OnSlideListener
{
	final FavoritesListActivity activity;
	/** Set instead when the list is the same-state box: a slide shows the row's delete button. */
	private final SpaceGateActivity spaceGate;

	public SlideListener(FavoritesListActivity activity)
	{
		this.activity = activity;
		this.spaceGate = null;
	}

	public SlideListener(SpaceGateActivity spaceGate)
	{
		this.activity = null;
		this.spaceGate = spaceGate;
	}

	@Override
	public void onSlideItem(SlideDetectListView parent, View view, int position)
	{
		if (this.spaceGate != null)
		{
			view.findViewById(R.id.spacegate_delete).setVisibility(View.VISIBLE);
			return;
		}
		// A slide is ignored while FavoritesGestureListener has marked the list as scrolling; rows
		// without a holder tag are skipped.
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
		if (this.spaceGate != null)
		{
			view.findViewById(R.id.spacegate_delete).setVisibility(View.GONE);
			return;
		}
		// Release is forwarded whether or not the list is scrolling.
		BaseItemViewHolder tag = (BaseItemViewHolder) view.getTag();
		if (tag != null)
			tag.onSlideRelease();
	}
}
