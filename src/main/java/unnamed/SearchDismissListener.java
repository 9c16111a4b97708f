/*
 * Undoes the screen changes made for an open search dialog, for the share screen, the conversation
 * list or the favorites list, chosen by which constructor ran. Each path plays the animation it
 * was given on the view that moved.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.view.animation.TranslateAnimation;

import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.favorites.activity.FavoriteSearchLogic;
import com.tencent.mobileqq.favorites.activity.FavoritesListActivity;
import com.tencent.qqlite.activity.Conversation;

public class SearchDismissListener implements DialogInterface.OnDismissListener
{
	final FavoriteSearchLogic logic;
	final Conversation conversation;
	/**
	 * The same distance SlideAnimationListener adds to the content container; dismissal subtracts
	 * it.
	 */
	final int offset;
	final TranslateAnimation animation;
	View shareMainView;

	public SearchDismissListener(FavoriteSearchLogic logic, int offset,
			TranslateAnimation animation)
	{
		this.logic = logic;
		this.conversation = null;
		this.offset = offset;
		this.animation = animation;
	}

	public SearchDismissListener(Conversation conversation, int offset, TranslateAnimation animation)
	{
		this.logic = null;
		this.conversation = conversation;
		this.offset = offset;
		this.animation = animation;
	}

	/** The share screen's search closed: its main view slides back down. */
	public SearchDismissListener(ShareActivity share, View mainView, View fillerView, TranslateAnimation animation)
	{
		this.logic = null;
		this.conversation = null;
		this.offset = 0;
		this.animation = animation;
		this.shareMainView = mainView;
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Checks run in a fixed order: share view, then conversation, then the favorites logic,
		// which is the fallback and needs logic to be non-null.
		if (this.shareMainView != null)
		{
			this.shareMainView.startAnimation(this.animation);
			return;
		}
		// The conversation list slides back down from under the title.
		if (this.conversation != null)
		{
			this.conversation.searchContainer.startAnimation(this.animation);
			return;
		}
		// The favorites path clears the static search-mode flag, moves the content back, shows the
		// toolbar again, animates, and drops logic.searchDialog.
		FavoritesListActivity.isSearchMode = false;
		logic.contentContainer.offsetTopAndBottom(-this.offset);
		logic.toolbar.setVisibility(View.VISIBLE);
		logic.contentContainer.startAnimation(this.animation);
		logic.searchDialog = null;
	}
}
