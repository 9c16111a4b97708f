/*
 * Opens the favorites search dialog through FavoriteSearchLogic.showSearchDialog each time the
 * bound view is clicked.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.favorites.activity.FavoriteSearchLogic;

public class SearchLogicClickListener implements View.OnClickListener
{
	final FavoriteSearchLogic logic;

	public SearchLogicClickListener(FavoriteSearchLogic logic)
	{
		this.logic = logic;
	}

	@Override
	public void onClick(View v)
	{
		logic.showSearchDialog();
	}
}
