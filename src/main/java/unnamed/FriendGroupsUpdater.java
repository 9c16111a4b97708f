package unnamed;

import android.database.Cursor;

import com.tencent.qqlite.activity.ForwardFileSelectionActivity;
import com.tencent.qqlite.adapter.ForwardFriendListAdapter;

/** Shows the friend groups of the cursor in the friend list (a later cursor replaces the first). */
public class FriendGroupsUpdater implements Runnable {
	private final ForwardFileSelectionActivity activity;
	private final Cursor cursor;

	public FriendGroupsUpdater(ForwardFileSelectionActivity activity, Cursor cursor) {
		this.activity = activity;
		this.cursor = cursor;
	}

	public void run() {
		if (activity.friendAdapter == null) {
			activity.friendAdapter = new ForwardFriendListAdapter(activity, activity.app, cursor);
			activity.friendListView.setAdapter(activity.friendAdapter);
		} else {
			activity.friendAdapter.changeCursor(cursor);
		}
	}
}
