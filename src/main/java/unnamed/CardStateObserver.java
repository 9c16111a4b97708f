package unnamed;

import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.SecuritySettingActivity;
import com.tencent.qqlite.app.CardObserver;

/** The server told the card switch of SecuritySettingActivity: the switch shows it; a failed change goes back. */
public class CardStateObserver extends CardObserver {
	final SecuritySettingActivity activity;

	public CardStateObserver(SecuritySettingActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onGetZanStatus(boolean isSuccess, long isOpen) {
		if (isSuccess) {
			activity.updateSwitchState(isOpen);
		}
	}

	@Override
	protected void onSetZanStatus(boolean isSuccess, long isOpen, long oldIsOpen) {
		activity.dismissProgress();
		activity.updateSwitchState(isSuccess ? isOpen : oldIsOpen);
		activity.showToast(isSuccess ? 2 : 1, isSuccess ? R.string.setting_saved : R.string.setting_failed);
	}
}
