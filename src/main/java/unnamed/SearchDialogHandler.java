/*
 * Receives the favorites search dialog's messages: 1 starts showing search results, as
 * SearchTextWatcher posts once typing pauses, and 2 closes the dialog through
 * dismissIfNotInPlugin.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.tencent.mobileqq.favorites.activity.FavoriteSearchDialog;

public class SearchDialogHandler extends Handler
{
	final FavoriteSearchDialog dialog;

	public SearchDialogHandler(FavoriteSearchDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1:
			dialog.searchAdapter.onSearchStarted();
			dialog.switchPanel(false, true);
			break;
		case 2:
			dialog.dismissIfNotInPlugin();
			break;
		}
	}

}
