package unnamed;

import android.database.Cursor;

import com.tencent.qqlite.activity.ForwardSelectionActivity;
import com.tencent.qqlite.adapter.ForwardFriendListAdapter;

/** Shows the friend groups of the cursor in the friend list (a later cursor replaces the first). */
public class FriendListUpdateTask implements Runnable {
	private final ForwardSelectionActivity activity;
	private final Cursor cursor;

	public FriendListUpdateTask(ForwardSelectionActivity activity, Cursor cursor) {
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
