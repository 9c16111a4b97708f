/*
 * Watches key presses in the favorites search field so that backspace on an already empty field
 * drops the category filter.
 */
package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.mobileqq.favorites.activity.FavoriteSearchDialog;

public class SearchKeyListener implements View.OnKeyListener
{

	final FavoriteSearchDialog dialog;

	public SearchKeyListener(FavoriteSearchDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		// 67 is KeyEvent.KEYCODE_DEL. If the key is deleting text (pendingCount set by
		// SearchTextWatcher), only the counter is cleared; returning false lets the field still
		// handle the key.
		if (keyCode == 67)
		{
			if (this.dialog.pendingCount > 0)
			{
				this.dialog.pendingCount = 0;
			}
			else if (TextUtils.isEmpty(this.dialog.searchEditText.getText()
					.toString()))
			{
				this.dialog.category = 0;
				this.dialog.updateCategoryTitle();
			}
		}
		return false;
	}

}
