/*
 * Marks the favorites list as scrolling once a horizontal drag moves rightward; SlideListener
 * reads that flag to ignore row slides.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.mobileqq.favorites.activity.FavoritesListActivity;

public class FavoritesGestureListener extends GestureDetector.SimpleOnGestureListener
{
	final FavoritesListActivity activity;

	public FavoritesGestureListener(FavoritesListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		// distanceX is the previous x minus the current x, so a negative value means the finger
		// moved right. This listener never resets the flag.
		if (distanceX < 0.0)
			this.activity.isScrolling = true;
		return true;
	}
}
