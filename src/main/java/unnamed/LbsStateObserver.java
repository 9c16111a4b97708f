package unnamed;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.SecuritySettingActivity;
import com.tencent.qqlite.app.LBSObserver;

/** The location notice of the account was reset: SecuritySettingActivity ends its progress and tells how it went. */
public class LbsStateObserver extends LBSObserver {
	final SecuritySettingActivity activity;

	public LbsStateObserver(SecuritySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onResetNotice(boolean isSuccess) {
		activity.dismissProgress();
		activity.showToast(isSuccess ? 2 : 1, isSuccess ? R.string.setting_saved : R.string.setting_failed);
	}
}
