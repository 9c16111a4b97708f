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
		SecuritySettingActivity a = activity;
		String uin = a.app.getCurrentAccountUin();
		if (button == a.loginAccountsSwitch) {
			a.prefs.edit().putBoolean("login_accounts" + uin, isChecked).commit();
		} else if (button == a.guardSwitch) {
			a.prefs.edit().putBoolean(a.getString(2131493221) + uin, isChecked).commit();
			a.guardDetailView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
			a.cardContainer.setBackgroundResource(isChecked ? 2130837828 : 2130837825);
			if (isChecked) {
				a.updateSwitchState(a.getCardSwitch2());
			}
		} else if (button == a.bindSwitch) {
			PhoneContactManager pcm = (PhoneContactManager) a.app.getManager(QQAppInterface.CONTACT_MANAGER);
			button.setOnCheckedChangeListener(null);
			button.setChecked(pcm != null && pcm.getSelfBindState() != 0);
			button.setOnCheckedChangeListener(this);
			if (pcm != null) {
				pcm.refreshBindState();
			}
		}
	}
}
