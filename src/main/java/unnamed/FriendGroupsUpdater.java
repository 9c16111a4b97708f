package unnamed;

import android.database.Cursor;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;
import com.tencent.qqlite.adapter.ForwardFriendListAdapter;

/** Shows the friend groups of the cursor in the friend list (a later cursor replaces the first). */
public class FriendGroupsUpdater implements Runnable {
	private final ForwardFileSelectionActivity a;
	private final Cursor cursor;

	public FriendGroupsUpdater(ForwardFileSelectionActivity a, Cursor cursor) {
		this.a = a;
		this.cursor = cursor;
	}

	public void run() {
		if (a.friendAdapter == null) {
			a.friendAdapter = new ForwardFriendListAdapter(a, a.app, cursor);
			a.friendListView.setAdapter(a.friendAdapter);
		} else {
			a.friendAdapter.changeCursor(cursor);
		}
	}
}
