package unnamed;

import android.view.animation.Animation;

import android.app.Dialog;

import com.tencent.mobileqq.favorites.activity.FavoriteSearchLogic;
import com.tencent.qqlite.activity.TroopMemberListActivity;

public class SlideAnimationListener implements Animation.AnimationListener
{
	final FavoriteSearchLogic logic;
	final int offset;

	public SlideAnimationListener(FavoriteSearchLogic logic, int offset)
	{
		this.logic = logic;
		this.offset = offset;
		this.members = null;
		this.slideOut = null;
		this.dialog = null;
	}

	/**
	 * Shared by the slide-out of the troop member list's title and its slide-in: the search dialog
	 * shows once the title has slid out; after the slide-in the list is left in place.
	 */
	final TroopMemberListActivity members;
	final Animation slideOut;
	final Dialog dialog;

	public SlideAnimationListener(TroopMemberListActivity members, Animation slideOut, Dialog dialog)
	{
		this.logic = null;
		this.offset = 0;
		this.members = members;
		this.slideOut = slideOut;
		this.dialog = dialog;
	}

	@Override
	public void onAnimationStart(Animation animation)
	{
	}

	@Override
	public void onAnimationEnd(Animation animation)
	{
		if (this.members != null)
		{
			if (animation == this.slideOut)
			{
				if (!this.members.isFinishing())
				{
					this.members.searchActive = true;
					this.dialog.show();
				}
			}
			else
			{
				this.members.contentLayout.clearAnimation();
			}
			return;
		}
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
