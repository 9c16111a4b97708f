package unnamed;

import android.database.Cursor;

import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.qqlite.adapter.ForwardFriendListAdapter;

/** Shows the friend groups of the cursor in the friend list (a later cursor replaces the first). */
public class FriendListUpdateTask implements Runnable {
	private final ForwardSelectionActivity a;
	private final Cursor cursor;

	public FriendListUpdateTask(ForwardSelectionActivity a, Cursor cursor) {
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
