package unnamed;

import com.tencent.qphone.base.util.BaseApplication;
import com.tencent.qqlite.R;
import com.tencent.qqlite.activity.SecuritySettingActivity;
import com.tencent.qqlite.app.CardHandler;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.utils.NetworkUtil;
import com.tencent.widget.SwitchExtend;

/**
 * The user turned the card switch (the likes of the own card) on or off: the new state goes to the
 * server (0 on, 1 off); CardStateObserver hears the answer. Without network the switch goes back.
 */
public class CardSwitchListener implements SwitchExtend.OnSwitchListener {
	final SecuritySettingActivity activity;

	public CardSwitchListener(SecuritySettingActivity activity) {
		this.activity = activity;
	}

	public void onSwitch(SwitchExtend view, boolean isChecked) {
		if (!NetworkUtil.isNetSupport(BaseApplication.getContext())) {
			activity.updateSwitchState(isChecked ? 1 : 0);
			activity.showToast(1, R.string.network_unavailable);
			return;
		}
		activity.showProgress(activity.getString(R.string.setting_saving));
		((CardHandler) activity.app.getBusinessHandler(QQAppInterface.CARD_HANLDER)).setZanStatus(isChecked ? 0 : 1, isChecked ? 1 : 0);
	}
}
