package unnamed;

import com.tencent.mobileqq.activity.SearchLocalFriendActivity;

/** Reads the friends that SearchLocalFriendActivity searches, off the main thread. */
public class FriendsLoadTask implements Runnable {
	final SearchLocalFriendActivity activity;

	public FriendsLoadTask(SearchLocalFriendActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadFriends();
	}
}
