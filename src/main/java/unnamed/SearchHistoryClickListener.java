/*
 * Handles taps in the favorites search history list: the last row clears the history, and any
 * other row puts its saved query back into the search box.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.tencent.mobileqq.favorites.activity.FavoriteSearchDialog;
import com.tencent.mobileqq.favorites.data.FavoriteSearchHistoryData;
import com.tencent.widget.AdapterView;

public class SearchHistoryClickListener implements AdapterView.OnItemClickListener
{
	final FavoriteSearchDialog dialog;

	public SearchHistoryClickListener(FavoriteSearchDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id)
	{
		if ((this.dialog.historyAdapter != null)
				&& (this.dialog.searchEditText != null))
		{
			// The last position is the clear row; after clearing, switchPanel(true, false) runs,
			// the same call SearchTextWatcher makes for an empty query.
			if (this.dialog.historyAdapter.isLastItem(position))
			{
				this.dialog.historyAdapter.clearHistory();
				this.dialog.switchPanel(true, false);
			}
			else
			{
				FavoriteSearchHistoryData item = (FavoriteSearchHistoryData) this.dialog.historyAdapter
						.getItem(position);
				// Rows with no item or empty text are ignored; otherwise the query is added to the
				// history again, typed into the field, and the cursor placed after its last
				// character.
				if ((item != null) && (!TextUtils.isEmpty(item.mData)))
				{
					this.dialog.historyAdapter.addHistory(item.mData);
					this.dialog.searchEditText.setText(item.mData);
					this.dialog.searchEditText.setSelection(item.mData
							.length());
				}
			}
		}
	}
}
