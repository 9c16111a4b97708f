/*
 * Runs once after the favorites list is first laid out, sizing the empty-state views from its
 * measured height, then unregisters itself.
 */
package unnamed;

import android.os.Build;
import android.view.ViewTreeObserver;

import com.tencent.mobileqq.favorites.activity.FavoritesListActivity;

public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final FavoritesListActivity activity;

	public LayoutListener(FavoritesListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout()
	{
		this.activity.emptyView.setMinimumHeight(this.activity.listView
				.getMeasuredHeight());
		// The category empty view leaves room for the search bar: a 900 px list with a 100 px bar
		// gives an 800 px minimum.
		this.activity.categoryEmptyView
				.setMinimumHeight(this.activity.listView.getMeasuredHeight()
						- this.activity.searchBar.getMeasuredHeight());

		// removeOnGlobalLayoutListener exists only from API 16, so older systems use the
		// deprecated name; without removal this would rerun on every layout.
		if (Build.VERSION.SDK_INT < 16)
			this.activity.listView.getViewTreeObserver()
					.removeGlobalOnLayoutListener(this);
		else
			this.activity.listView.getViewTreeObserver()
					.removeOnGlobalLayoutListener(this);
	}
}
