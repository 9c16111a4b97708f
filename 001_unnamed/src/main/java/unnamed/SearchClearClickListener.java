package unnamed;

import android.view.View;

import com.tencent.mobileqq.favorites.activity.FavoriteSearchDialog;

public class SearchClearClickListener implements View.OnClickListener
{

	final FavoriteSearchDialog dialog;

	public SearchClearClickListener(FavoriteSearchDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		if (this.dialog.category != 0)
		{
		}
		// Clearing always resets the category and empties the text, which fires SearchTextWatcher.
		this.dialog.category = 0;
		this.dialog.updateCategoryTitle();
		this.dialog.searchEditText.setText("");
	}
}
