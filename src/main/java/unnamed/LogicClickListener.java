/*
 * Opens the favorite category picker by calling FavoriteCategoryLogic.show whenever the bound view
 * is clicked.
 */
package unnamed;

import android.view.View;

import com.tencent.mobileqq.favorites.activity.FavoriteCategoryLogic;

public class LogicClickListener implements View.OnClickListener
{
	final FavoriteCategoryLogic logic;

	public LogicClickListener(FavoriteCategoryLogic logic)
	{
		this.logic = logic;
	}

	@Override
	public void onClick(View v)
	{
		this.logic.show();
	}
}
