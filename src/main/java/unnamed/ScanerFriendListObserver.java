package unnamed;

import com.tencent.extension.qrcode.activity.ScanerActivity;
import com.tencent.extension.util.QRUtils;
import com.tencent.qqlite.R;
import com.tencent.qqlite.app.FriendListObserver;

/** Tells the scanner's user how the friend request sent from a scanned card went. */
public class ScanerFriendListObserver extends FriendListObserver {
	private final ScanerActivity activity;

	public ScanerFriendListObserver(ScanerActivity activity) {
		this.activity = activity;
	}

	protected void onAddFriend(boolean isSuccess, String uin) {
		QRUtils.showQQToast(activity, isSuccess ? 2 : 1, isSuccess ? R.string.add_friend_done : R.string.add_friend_failed);
	}
}
