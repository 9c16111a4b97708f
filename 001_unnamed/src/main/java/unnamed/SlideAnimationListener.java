package unnamed;

import android.view.animation.Animation;

import com.tencent.mobileqq.favorites.activity.FavoriteSearchLogic;

public class SlideAnimationListener implements Animation.AnimationListener
{
	final FavoriteSearchLogic logic;
	final int offset;

	public SlideAnimationListener(FavoriteSearchLogic logic, int offset)
	{
		this.logic = logic;
		this.offset = offset;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		// Moves the container by offset once the animation ends. SearchDismissListener moves it
		// back by the same amount.
		logic.contentContainer.offsetTopAndBottom(this.offset);
		logic.contentContainer.requestLayout();
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{
	}
}
