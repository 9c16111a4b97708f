package unnamed;

import android.view.View;

import android.app.Dialog;

import com.tencent.mobileqq.favorites.activity.FavoriteSearchDialog;
import com.tencent.qqlite.activity.TroopMemberListActivity;

public class SearchCancelClickListener implements View.OnClickListener
{

	final FavoriteSearchDialog dialog;

	public SearchCancelClickListener(FavoriteSearchDialog dialog)
	{
		this.dialog = dialog;
		this.searchDialog = null;
	}

	/** A tap on the empty area below the troop member search box closes its search dialog. */
	final Dialog searchDialog;

	public SearchCancelClickListener(TroopMemberListActivity activity, Dialog searchDialog)
	{
		this.dialog = null;
		this.searchDialog = searchDialog;
	}

	@Override
	public void onClick(View v)
	{
		// Closes the search dialog with no further handling.
		if (searchDialog != null)
		{
			searchDialog.dismiss();
			return;
		}
		dialog.dismiss();
	}

}
