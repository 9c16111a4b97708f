/*
 * Handles the clear button of a search box, for the share screen or the favorites search dialog
 * depending on the constructor used.
 */
package unnamed;

import android.view.View;

import com.tencent.extension.ShareActivity;
import com.tencent.mobileqq.favorites.activity.FavoriteSearchDialog;

public class SearchClearClickListener implements View.OnClickListener
{

	final FavoriteSearchDialog dialog;
	final ShareActivity share;

	public SearchClearClickListener(FavoriteSearchDialog dialog)
	{
		this.dialog = dialog;
		this.share = null;
	}

	/** The share screen's search: the text is emptied. */
	public SearchClearClickListener(ShareActivity share)
	{
		this.dialog = null;
		this.share = share;
	}

	@Override
	public void onClick(View view)
	{
		if (this.share != null)
		{
			this.share.searchEdit.setText("");
			return;
		}
		if (this.dialog.category != 0)
		{
		}
		// The dialog's category filter is reset to 0 along with the text; setText then notifies
		// any TextWatcher on the field.
		this.dialog.category = 0;
		this.dialog.updateCategoryTitle();
		this.dialog.searchEditText.setText("");
	}
}
