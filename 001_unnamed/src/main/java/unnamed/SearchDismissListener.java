package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.tencent.mobileqq.favorites.activity.FavoriteSearchLogic;
import com.tencent.mobileqq.favorites.activity.FavoritesListActivity;

public class SearchDismissListener implements DialogInterface.OnDismissListener
{
	final FavoriteSearchLogic logic;
	final int offset;
	final TranslateAnimation animation;

	public SearchDismissListener(FavoriteSearchLogic logic, int offset,
			TranslateAnimation animation)
	{
		this.logic = logic;
		this.offset = offset;
		this.animation = animation;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Leaves search mode and moves the container back by -offset before playing the return
		// animation.
		FavoritesListActivity.isSearchMode = false;
		logic.contentContainer.offsetTopAndBottom(-this.offset);
		logic.toolbar.setVisibility(View.VISIBLE);
		logic.contentContainer.startAnimation(this.animation);
		// Clearing the reference means the next search needs a new dialog.
		logic.searchDialog = null;
	}
}
