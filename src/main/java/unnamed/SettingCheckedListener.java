package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.tencent.qqlite.activity.SecuritySettingActivity;
import com.tencent.qqlite.app.QQAppInterface;
import com.tencent.qqlite.model.PhoneContactManager;

/**
 * SecuritySettingActivity's switches: whether the account shows on its other devices is kept per
 * account; the guard switch is kept too and shows or hides the guard's card switch; the bind switch
 * only shows the phone binding (made on the contacts screen) and asks the server for it again. The
 * card switch itself goes through CardSwitchListener.
 */
public class SettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final SecuritySettingActivity activity;

	public SettingCheckedListener(SecuritySettingActivity activity) {
		this.activity = activity;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		String uin = activity.app.getCurrentAccountUin();
		if (button == activity.loginAccountsSwitch) {
			activity.prefs.edit().putBoolean("login_accounts" + uin, isChecked).commit();
		} else if (button == activity.guardSwitch) {
			activity.prefs.edit().putBoolean(activity.getString(2131493221) + uin, isChecked).commit();
			activity.guardDetailView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			activity.cardContainer.setBackgroundResource(isChecked ? 2130837828 : 2130837825);
			if (isChecked) {
				activity.updateSwitchState(activity.getCardSwitch2());
			}
		} else if (button == activity.bindSwitch) {
			PhoneContactManager pcm = (PhoneContactManager) activity.app.getManager(QQAppInterface.CONTACT_MANAGER);
			button.setOnCheckedChangeListener(null);
			button.setChecked(pcm != null && pcm.getSelfBindState() != 0);
			button.setOnCheckedChangeListener(this);
			if (pcm != null) {
				pcm.refreshBindState();
			}
		}
	}
}
