package unnamed;

import com.tencent.qqlite.activity.SecuritySettingActivity;
import com.tencent.qqlite.app.FriendListObserver;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.model.PhoneContactManager;

/** The account's own info came again: SecuritySettingActivity's bind switch shows whether a phone is bound. */
public class SecurityFriendListObserver extends FriendListObserver {
	final SecuritySettingActivity activity;

	public SecurityFriendListObserver(SecuritySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onUpdateSelfInfo(boolean isSuccess) {
		PhoneContactManager pcm = (PhoneContactManager) activity.app.getManager(QQAppInterface.CONTACT_MANAGER);
		if (isSuccess && pcm != null && activity.bindSwitch != null) {
			activity.bindSwitch.setOnCheckedChangeListener(null);
			activity.bindSwitch.setChecked(pcm.getSelfBindState() != 0);
			activity.bindSwitch.setOnCheckedChangeListener(activity.checkedChangeListener);
		}
	}
}
