package unnamed;

import android.view.View;

import com.tencent.mobileqq.favorites.activity.FavoriteSearchDialog;

public class SearchCancelClickListener implements View.OnClickListener
{

	final FavoriteSearchDialog dialog;

	public SearchCancelClickListener(FavoriteSearchDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		// Closes the search dialog with no further handling.
		dialog.dismiss();
	}

}
