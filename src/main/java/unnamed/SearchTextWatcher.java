/*
 * Reacts to edits in a search field, either the troop member list's or the favorites search
 * dialog's, chosen by which constructor ran.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.tencent.mobileqq.favorites.activity.FavoriteSearchDialog;
import com.tencent.qqlite.activity.TroopMemberListActivity;

public class SearchTextWatcher implements TextWatcher
{
	final FavoriteSearchDialog dialog;

	public SearchTextWatcher(FavoriteSearchDialog dialog)
	{
		this.dialog = dialog;
		this.members = null;
	}

	/** The troop member list's search: the members are searched again on each edit. */
	final TroopMemberListActivity members;

	public SearchTextWatcher(TroopMemberListActivity members, Object unused)
	{
		this.dialog = null;
		this.members = members;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
		if (this.members != null)
			return;
		// Records how many characters the edit will replace, which SearchKeyListener checks to
		// tell a deleting backspace from one on empty text.
		this.dialog.pendingCount = count;
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (this.members != null)
		{
			this.members.lastSearchText = s.toString();
			this.members.filterMembers(this.members.lastSearchText);
			return;
		}
		// Each favorites edit resets the manager's search first. A blank or whitespace-only query
		// reloads history and clears results; otherwise accessStartSearch runs with the trimmed
		// keyword.
		this.dialog.appInterface.getFavoriteManager().resetSearch();

		String keyword = this.dialog.searchEditText.getText().toString().trim();
		if (keyword.equals(""))
		{
			this.dialog.historyAdapter.loadHistory();
			this.dialog.searchAdapter.clearItems();
			this.dialog.switchPanel(true, false);
			return;
		}

		FavoriteSearchDialog.accessStartSearch(this.dialog, keyword);

		// Removing any queued message 1 before posting a new one restarts the 500 ms wait, so
		// SearchDialogHandler shows results only after typing pauses.
		this.dialog.handler.removeMessages(1);
		this.dialog.handler.sendEmptyMessageDelayed(1, 500L);
	}
}
