package unnamed;

import com.tencent.extension.ShareActivity;
import com.tencent.qqlite.app.FriendListObserver;

/** The friends or the troops changed: the share screen lists them again. */
public class ShareFriendListObserver extends FriendListObserver {
	private final ShareActivity activity;

	public ShareFriendListObserver(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUpdateFriendList(boolean isSuccess, boolean isComplete) {
		if (isSuccess) {
			activity.loadFriendList();
		}
	}

	@Override
	protected void onUpdateTroopList(boolean isSuccess) {
		if (isSuccess) {
			activity.loadTroopList();
		}
	}
}
